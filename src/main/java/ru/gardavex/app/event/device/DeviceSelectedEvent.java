package ru.gardavex.app.event.device;

import ru.gardavex.app.event.AppEvent;
import ru.gardavex.slnet.model.device.Device;

/**
 * Event posted once a device {@link Device} has been selected
 */
public class DeviceSelectedEvent implements AppEvent {
    /**
     * Holds the selected device as passed in; null is not rejected.
     */
    private final Device device;

    public DeviceSelectedEvent(Device device) {
        this.device = device;
    }

    public Device getDevice() {
        return device;
    }
}
