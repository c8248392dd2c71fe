/*
 * Mutable holder for one Bluetooth device entry: address and name, bond status, whether it matches
 * the activated device, and the id and alias of a stored device using that address.
 */
package ru.gardavex.sdk.ble;

public class BleItem {

    /**
     * Null when no stored device has this address.
     */
    private Long deviceId;
    private String deviceName;
    private String address;
    private String name;
    private boolean bonded;
    private boolean activated;
    /**
     * True exactly when a stored device record was found for the address.
     */
    private boolean occupied;

    @Override
    public String toString() {
        return "BleW5Item{" +
                "deviceId=" + deviceId +
                ", deviceName='" + deviceName + '\'' +
                ", address='" + address + '\'' +
                ", name='" + name + '\'' +
                ", bonded=" + bonded +
                ", activated=" + activated +
                ", occupied=" + occupied +
                '}';
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof BleItem)) return false;

        final BleItem bleItem = (BleItem) o;

        // Equality uses only the address, so items that differ in flags or names but share an
        // address are equal, and two items with null addresses are equal.
        return address != null ? address.equals(bleItem.address) : bleItem.address == null;
    }

    @Override
    public int hashCode() {
        // Matches equals: the hash comes from the address alone, and 0 when the address is null.
        return address != null ? address.hashCode() : 0;
    }

    public Long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(final Long deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(final String deviceName) {
        this.deviceName = deviceName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(final String address) {
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public boolean isBonded() {
        return bonded;
    }

    public void setBonded(final boolean bonded) {
        this.bonded = bonded;
    }

    public boolean isActivated() {
        return activated;
    }

    public void setActivated(final boolean activated) {
        this.activated = activated;
    }

    public boolean isOccupied() {
        return occupied;
    }

    public void setOccupied(final boolean occupied) {
        this.occupied = occupied;
    }
}
