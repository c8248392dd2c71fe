package ru.gardavex.sdk.ble.model;

import android.bluetooth.BluetoothProfile;

/**
 * Connection state of a profile (HID) for one device, from the BluetoothProfile STATE_ values.
 */
public enum ConnectionState {
    DISCONNECTED,
    CONNECTING,
    CONNECTED,
    DISCONNECTING;

    public static ConnectionState from(int state) {
        switch (state) {
            case BluetoothProfile.STATE_CONNECTING: return CONNECTING;
            case BluetoothProfile.STATE_CONNECTED: return CONNECTED;
            case BluetoothProfile.STATE_DISCONNECTING: return DISCONNECTING;
            default: return DISCONNECTED;
        }
    }
}
