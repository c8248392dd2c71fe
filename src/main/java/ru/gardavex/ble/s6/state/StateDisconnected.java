package ru.gardavex.ble.s6.state;

/**
 * The module is started but not (yet) connected and logged in.
 */
public final class StateDisconnected extends StateActive {

    public StateDisconnected(String address) {
        super(address);
    }
}
