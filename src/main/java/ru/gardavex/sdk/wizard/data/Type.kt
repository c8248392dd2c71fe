/*
 * One tag per Node subclass; Gson writes the constant names, and valueOf turns those names back
 * into constants on read.
 */
package ru.gardavex.sdk.wizard.data

internal enum class Type {
    END,
    INTRO,
    TYPE,
    SIGMOD_REQUEST_PIN,
    SIGMOD_INPUT,
    HERE_TERMS,
    HERE_INPUT,
    BEACON_TERMS,
    BEACON_INFO,
    BEACON_PHONE,
    BEACON_PASS,
    BEACON_MONITORING,
    BEACON_REQUEST_IMEI,
    BEACON_INPUT
}
