/*
 * Enumerates the four device kinds, including UNKNOWN.
 */
package ru.gardavex.slnet.model.devicedeprecated;

public enum DeviceType {
    SIGNALING,

    BEACON,

    TRACKER,

    UNKNOWN
}
