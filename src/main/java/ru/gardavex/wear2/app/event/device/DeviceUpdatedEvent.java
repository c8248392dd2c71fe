/*
 * AppEvent wrapping one Device reference, fixed at construction and returned unchanged by
 * getDevice; a null device is stored and returned as null.
 */
package ru.gardavex.wear2.app.event.device;

import ru.gardavex.slnet.model.device.Device;
import ru.gardavex.wear2.app.event.AppEvent;

public class DeviceUpdatedEvent implements AppEvent {
    private final Device mDevice;

    public DeviceUpdatedEvent(Device device) {
        this.mDevice = device;
    }

    public Device getDevice() {
        return this.mDevice;
    }
}
