/*
 * Immutable pairing of a device address with its DeviceStatus. Equality and hashing cover both
 * fields and accept nulls, so instances can serve as map keys or set elements.
 */
package ru.gardavex.ble.w5;

import ru.gardavex.ble.w5.api.model.DeviceStatus;

/**
 * Статус устройства
 */
public class W5Status {
    private final String address;
    private final DeviceStatus status;

    public W5Status(String address, DeviceStatus status) {
        this.address = address;
        this.status = status;
    }

    @Override
    public String toString() {
        return "W5Status{" +
                "address='" + address + '\'' +
                ", status=" + status +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        W5Status that = (W5Status) o;

        // Each field is compared null-safely: two nulls count as equal, and a null against a
        // non-null counts as different.
        if (address != null ? !address.equals(that.address) : that.address != null) {
            return false;
        }
        return status != null ? status.equals(that.status) : that.status == null;

    }

    @Override
    public int hashCode() {
        // The hash is 31 * addressHash + statusHash, with 0 for a null field, so objects that are
        // equal always hash alike; with both fields null the result is 0.
        int result = address != null ? address.hashCode() : 0;
        result = 31 * result + (status != null ? status.hashCode() : 0);
        return result;
    }

    public String getAddress() {
        return address;
    }

    public DeviceStatus getStatus() {
        return status;
    }
}
