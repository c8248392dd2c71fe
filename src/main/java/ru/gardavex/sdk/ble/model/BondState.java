/*
 * Maps the platform's integer bond state onto this enum.
 */
package ru.gardavex.sdk.ble.model;

import android.bluetooth.BluetoothDevice;

/**
 * Bond state of a Bluetooth device, from {@link BluetoothDevice#getBondState()}.
 */
public enum BondState {
    NONE,
    BONDING,
    BONDED,
    UNKNOWN;

    public static BondState from(int bondState) {
        switch (bondState) {
            case BluetoothDevice.BOND_NONE: return NONE;
            case BluetoothDevice.BOND_BONDING: return BONDING;
            case BluetoothDevice.BOND_BONDED: return BONDED;
            // Any value other than the three platform constants, such as -1, becomes UNKNOWN.
            default: return UNKNOWN;
        }
    }
}
