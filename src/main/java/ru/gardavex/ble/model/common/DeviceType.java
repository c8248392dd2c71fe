/*
 * Byte constants for device kinds, with zero meaning unknown.
 */
package ru.gardavex.ble.model.common;

public interface DeviceType {
    byte ANDROID    = 0x30;
    byte IOS        = 0x20;
    byte RELAY      = 0x10;
    byte REAL       = 0x01;
    byte UNKNOWN    = 0x00;
}
