/*
 * Extends the platform GATT server callback with a write hook that also receives the device's
 * serial, which subclasses must implement, and connection hooks with empty default bodies so
 * subclasses override only what they need.
 */
package ru.gardavex.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattServerCallback;

public abstract class BleCallback extends BluetoothGattServerCallback {

	abstract public void onCharacteristicWriteRequest(
            BluetoothDevice device, String serial, int requestId, BluetoothGattCharacteristic characteristic,
            boolean preparedWrite, boolean responseNeeded, int offset, byte[] value);

    public void onConnectionConfirmed(BluetoothDevice device, String serial) {}

    public void onConnected(BluetoothDevice device) {}

    public void onDisconnected(BluetoothDevice device, String serial) {}
}
