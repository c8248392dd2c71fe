/*
 * Two constants: a one-byte OK code and a length limit of 20.
 */
package ru.gardavex.ble.model.application;

public interface AppId {
    byte OK = 0x01;
    int MAX_LEN = 20;
}
