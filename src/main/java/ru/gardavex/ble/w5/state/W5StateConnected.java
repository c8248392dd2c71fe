package ru.gardavex.ble.w5.state;

/**
 * The tag is connected and its protocol is ready.
 */
public final class W5StateConnected extends W5StateActive {

    public W5StateConnected(String address) {
        super(address);
    }
}
