/*
 * Checked BluetoothException subtype carrying no message or fields of its own.
 */
package ru.gardavex.ble.exception;

public class BluetoothDisabledException extends BluetoothException {
}
