package ru.gardavex.sdk.ble.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * A Bluetooth device as the SDK sees it: address, name, bond state and the service UUIDs it
 * reports (from a scan record or the bonded device's cached UUIDs).
 */
public class BleDevice {
    private final String address;
    private final String name;
    private final BondState bondState;
    private final List<UUID> uuids;

    public BleDevice(String address, String name, BondState bondState, List<UUID> uuids) {
        this.address = address;
        this.name = name;
        this.bondState = bondState;
        this.uuids = uuids == null ? Collections.<UUID>emptyList() : new ArrayList<>(uuids);
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public BondState getBondState() {
        return bondState;
    }

    public List<UUID> getUUIDs() {
        return uuids;
    }

    @Override
    public String toString() {
        return "BleDevice{address='" + address + "', name='" + name + "', bondState=" + bondState
                + ", uuids=" + uuids + '}';
    }
}
