package ru.gardavex.sdk.ble;

import java.util.List;
import java.util.UUID;

/**
 * Tells one family of tags/modules (W5, S6) by the service UUIDs it advertises.
 */
public interface DeviceFilter {

    boolean matches(List<UUID> serviceUuids);
}
