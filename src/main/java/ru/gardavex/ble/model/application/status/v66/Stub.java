/*
 * Declares an empty public class that has no fields, constructors or methods.
 */
package ru.gardavex.ble.model.application.status.v66;

public class Stub {
}
