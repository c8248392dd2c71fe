/*
 * Accepts a scanned device only when its advertised service list contains the 128-bit UUID FFF0,
 * compared by equals. A null list never matches.
 */
package ru.gardavex.ble.w5.scan;

import java.util.List;
import java.util.UUID;

import ru.gardavex.sdk.ble.DeviceFilter;

/**
 * A W5 tag advertises its serial service FFF0.
 */
public class ScanFilterW5 implements DeviceFilter {

    public static final UUID SERVICE_W5 = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");

    @Override
    public boolean matches(List<UUID> serviceUuids) {
        return serviceUuids != null && serviceUuids.contains(SERVICE_W5);
    }
}
