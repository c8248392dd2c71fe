package ru.gardavex.ble.s6.android;

/**
 * Keeps the phone awake enough to hold the connection to a module in the background.
 */
public interface KeepAliveManager {

    void start();

    void stop();

    boolean isActive();
}
