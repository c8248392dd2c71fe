package ru.gardavex.ble.s6.model;

/**
 * Steps of the S6 module registration (pairing) that {@link ru.gardavex.ble.s6.RegManager}
 * reports.
 */
public enum State {
    BONDING,
    CONNECTING,
    REGISTERING,
    REGISTERED
}
