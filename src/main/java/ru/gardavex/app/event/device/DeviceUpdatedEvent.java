package ru.gardavex.app.event.device;

import ru.gardavex.app.event.AppEvent;
import ru.gardavex.slnet.model.device.Device;

/**
 * Event posted when a device has been updated
 */
public class DeviceUpdatedEvent implements AppEvent {
    /**
     * Holds the updated device as given; null is not rejected.
     */
    private final Device device;

    public DeviceUpdatedEvent(Device device) {
        this.device = device;
    }

    public Device getDevice() {
        return device;
    }
}
