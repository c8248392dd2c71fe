package ru.gardavex.ble.s6.state;

/**
 * The module is not bonded with this phone, or its pairing (login key) is gone.
 */
public final class StateUnpaired extends StateActive {

    public StateUnpaired(String address) {
        super(address);
    }
}
