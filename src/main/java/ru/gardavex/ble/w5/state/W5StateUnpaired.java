package ru.gardavex.ble.w5.state;

/**
 * The tag is not bonded with this phone (or refused the pairing).
 */
public final class W5StateUnpaired extends W5StateActive {

    public W5StateUnpaired(String address) {
        super(address);
    }
}
