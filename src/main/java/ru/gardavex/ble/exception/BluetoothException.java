/*
 * Abstract checked base that every other exception class here extends.
 */
package ru.gardavex.ble.exception;

public abstract class BluetoothException extends Exception {
}
