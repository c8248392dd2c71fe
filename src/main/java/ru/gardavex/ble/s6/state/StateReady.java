package ru.gardavex.ble.s6.state;

/**
 * The module is connected and logged in: commands and status go through.
 */
public final class StateReady extends StateActive {

    public StateReady(String address) {
        super(address);
    }
}
