/*
 * Base of the tag states that carry an address: states are equal only for the same concrete class
 * with an equal address, so a connected and a disconnected state of one tag differ, and hashCode
 * agrees with equals.
 */
package ru.gardavex.ble.w5.state;

/**
 * A state that belongs to one tag address.
 */
public abstract class W5StateActive implements W5State {

    private final String address;

    protected W5StateActive(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        W5StateActive that = (W5StateActive) o;
        return address != null ? address.equals(that.address) : that.address == null;
    }

    @Override
    public int hashCode() {
        return address != null ? address.hashCode() : 0;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{address='" + address + "'}";
    }
}
