/*
 * Exposes a device identifier and a hardware serial, either possibly null.
 */
package ru.gardavex.sdk.android.unique

interface AndroidIdProvider {
    val androidId: String?
    val serial: String?
}
