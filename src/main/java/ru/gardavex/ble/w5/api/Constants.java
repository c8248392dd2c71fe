/*
 * Declares a single compile-time debug switch, fixed to true.
 */
package ru.gardavex.ble.w5.api;

public interface Constants {

    boolean DEBUG = true;
}
