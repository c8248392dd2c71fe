package ru.gardavex.slnet.model.device;

/**
 * A device another user shares with this one. It is stored and copied as its own kind, so the
 * device list can mark it.
 */
public class SharedDevice extends Device {

    @Override
    protected Device createDevice() {
        return new SharedDevice();
    }

    @Override
    protected String getClassName() {
        return "SharedDevice";
    }
}
