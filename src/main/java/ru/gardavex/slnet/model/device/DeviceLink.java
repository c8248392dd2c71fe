/*
 * Holds one stored link between a device id and an address string, with a nullable row id, getters
 * and setters. It has three constructors: empty, new (no id yet) and fully loaded.
 */
package ru.gardavex.slnet.model.device;

/**
 * Ties a device to the Bluetooth address (tag) of its alarm unit. Stored by DeviceLinkDao.
 */
public class DeviceLink {

    private Long id;

    private Long deviceId;

    private String macAddress;

    public DeviceLink() {
    }

    /**
     * Leaves id null, as for a link that has not been stored yet.
     */
    public DeviceLink(Long deviceId, String macAddress) {
        this.deviceId = deviceId;
        this.macAddress = macAddress;
    }

    /**
     * Sets every column, as when a row is read back.
     */
    public DeviceLink(Long id, Long deviceId, String macAddress) {
        this.id = id;
        this.deviceId = deviceId;
        this.macAddress = macAddress;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(Long deviceId) {
        this.deviceId = deviceId;
    }

    public String getMacAddress() {
        return this.macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    @Override
    public String toString() {
        return "DeviceLink{id=" + id + ", deviceId=" + deviceId + ", macAddress='" + macAddress + "'}";
    }
}
