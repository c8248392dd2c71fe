package ru.gardavex.ble.w5.state;

/**
 * Connection state of the W5 tag as {@link ru.gardavex.ble.w5.W5DeviceManager} publishes it:
 * idle (no tag started), or an active state bound to the tag's address.
 */
public interface W5State {
}
