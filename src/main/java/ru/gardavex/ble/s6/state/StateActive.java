/*
 * Base of the module states that carry an address: two states are equal only when they are the
 * same concrete class with equal addresses, so a Ready and a Disconnected state of one address
 * differ.
 */
package ru.gardavex.ble.s6.state;

/**
 * A state that belongs to one module address.
 */
public abstract class StateActive implements State {

    private final String address;

    protected StateActive(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        StateActive that = (StateActive) o;
        // Two null addresses count as equal.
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
