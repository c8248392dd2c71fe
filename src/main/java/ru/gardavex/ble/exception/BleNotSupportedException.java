/*
 * Checked BluetoothException subtype; BlePeripheralNotSupportedException narrows it further.
 */
package ru.gardavex.ble.exception;

public class BleNotSupportedException extends BluetoothException {
}
