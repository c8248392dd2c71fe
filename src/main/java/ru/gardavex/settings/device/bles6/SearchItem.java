/*
 * Value holder for one Bluetooth device found in a search: name, address, bond state and an HID
 * flag. Equality and hashing use only the address, and bondState is the only field that can change
 * after construction.
 */
package ru.gardavex.settings.device.bles6;

import ru.gardavex.sdk.ble.model.BondState;

public class SearchItem {
    private String name;
    private String address;
    private BondState bondState;
    private boolean hid;

    public SearchItem(String name, String address, BondState bondState, boolean hid) {
        this.name = name;
        this.address = address;
        this.bondState = bondState;
        this.hid = hid;
    }

    @Override
    public String toString() {
        return "SearchItem{" +
                "name='" + name + '\'' +
                ", address='" + address + '\'' +
                ", bondState=" + bondState +
                ", hid=" + hid +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SearchItem)) return false;
        SearchItem that = (SearchItem) o;
        // Name, bond state and HID flag are ignored, so ("A", "11:22", ...) equals ("B", "11:22",
        // ...). Two items with null addresses are also equal.
        return address != null ? (address.equals(that.address)) : (that.address == null);
    }

    @Override
    public int hashCode() {
        // A null address hashes to 0, which keeps hashCode consistent with equals.
        return address != null ? address.hashCode() : 0;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public BondState getBondState() {
        return bondState;
    }

    public boolean isHID() {
        return hid;
    }

    /**
     * Bond state is not part of equals or hashCode, so an item can be updated while it sits in a
     * hash set.
     */
    public void setBondState(BondState bondState) {
        this.bondState = bondState;
    }
}
