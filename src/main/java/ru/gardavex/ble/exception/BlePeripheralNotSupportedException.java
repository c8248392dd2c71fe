/*
 * Checked exception narrowing BleNotSupportedException, with no fields of its own.
 */
package ru.gardavex.ble.exception;

public class BlePeripheralNotSupportedException extends BleNotSupportedException {
}
