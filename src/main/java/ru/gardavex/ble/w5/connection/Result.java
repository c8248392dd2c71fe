package ru.gardavex.ble.w5.connection;

/**
 * Outcome of a connection recovery for one address: whether the HID connection was requested.
 */
public class Result {
    private final String address;
    private final boolean success;

    public Result(String address, boolean success) {
        this.address = address;
        this.success = success;
    }

    public String getAddress() {
        return address;
    }

    public boolean isSuccess() {
        return success;
    }

    @Override
    public String toString() {
        return "Result{address='" + address + "', success=" + success + '}';
    }
}
