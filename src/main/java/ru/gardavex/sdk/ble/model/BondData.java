/*
 * Immutable pair of a device address and the BondState it changed to, with a toString for logging.
 * Both values are stored exactly as passed, null included.
 */
package ru.gardavex.sdk.ble.model;

/**
 * A bond state change of one device address.
 */
public class BondData {
    private final String address;
    private final BondState state;

    public BondData(String address, BondState state) {
        this.address = address;
        this.state = state;
    }

    public String getAddress() {
        return address;
    }

    public BondState getState() {
        return state;
    }

    @Override
    public String toString() {
        return "BondData{address='" + address + "', state=" + state + '}';
    }
}
