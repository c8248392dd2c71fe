package ru.gardavex.sdk.settings.alarm.data

/**
 * Same string as the serialized field name in Timers.
 */
private const val TIMERS = "timers"
