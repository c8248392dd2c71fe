/*
 * Device subclass for demo mode whose factory hook builds DemoDevice instances and reports the
 * class name DemoDevice.
 */
package ru.gardavex.slnet.api.demo;

import ru.gardavex.slnet.model.device.Device;

public class DemoDevice extends Device {

    @Override
    protected Device createDevice() {
        return new DemoDevice();
    }

    @Override
    protected String getClassName() {
        return "DemoDevice";
    }
}
