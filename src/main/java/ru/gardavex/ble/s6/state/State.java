package ru.gardavex.ble.s6.state;

/**
 * Connection state of the S6 module as the device managers publish it: idle (no module started)
 * or an active state bound to the module's address.
 */
public interface State {
}
