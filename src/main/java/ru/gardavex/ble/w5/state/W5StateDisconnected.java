package ru.gardavex.ble.w5.state;

/**
 * The tag is started but not connected.
 */
public final class W5StateDisconnected extends W5StateActive {

    public W5StateDisconnected(String address) {
        super(address);
    }
}
