/*
 * Reaches the Bluetooth adapter through a Context. Every call looks the adapter up again, so a
 * change in its state is seen at once.
 */
package ru.gardavex.sdk.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;

/**
 * The phone's Bluetooth adapter, as the BLE managers reach it.
 */
public class BleManager {
    private final Context context;

    public BleManager(Context context) {
        // Keeps the application context when there is one, so holding this object does not keep an
        // activity alive.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Null on a phone without Bluetooth.
     */
    public BluetoothAdapter getAdapter() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // Falls back to the default adapter when the system service is missing.
        return manager != null ? manager.getAdapter() : BluetoothAdapter.getDefaultAdapter();
    }

    public boolean isEnabled() {
        BluetoothAdapter adapter = getAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public BluetoothDevice getRemoteDevice(String address) {
        BluetoothAdapter adapter = getAdapter();
        // Null when there is no adapter; otherwise the platform's getRemoteDevice throws on a
        // malformed address.
        return adapter != null ? adapter.getRemoteDevice(address) : null;
    }
}
