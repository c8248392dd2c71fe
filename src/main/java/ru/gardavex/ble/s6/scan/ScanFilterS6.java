package ru.gardavex.ble.s6.scan;

import java.util.List;
import java.util.UUID;

import ru.gardavex.core.ble.BleUuidExt;
import ru.gardavex.sdk.ble.DeviceFilter;

/**
 * An S6 module advertises the application control UUID D502.
 */
public class ScanFilterS6 implements DeviceFilter {

    @Override
    public boolean matches(List<UUID> serviceUuids) {
        return serviceUuids != null && serviceUuids.contains(BleUuidExt.Service.Application.CONTROL);
    }
}
