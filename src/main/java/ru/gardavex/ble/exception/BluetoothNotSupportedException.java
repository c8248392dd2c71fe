/*
 * Checked BluetoothException subtype with no added state or constructors.
 */
package ru.gardavex.ble.exception;

public class BluetoothNotSupportedException extends BluetoothException {
}
