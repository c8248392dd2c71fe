package ru.gardavex.ble.s6;

/**
 * Keeps the HID connection to one bonded module coming back while the app runs.
 */
public interface ConnectionRecoveryManager {

    void start(String address);

    void stop();
}
