/*
 * Collects the JSON key strings of the settings payload as private constants, so they are visible
 * only inside this file. The @file:JvmName annotation fixes the Java facade class name as
 * SettingsKt instead of the default SettingsKtKt.
 */
@file:JvmName("SettingsKt")

package ru.gardavex.slnet.api.v3.device.settings

private const val GENERAL = "general"
private const val TEL = "tel"
private const val TYPE = "type"
private const val IMEI = "imei"
private const val NAME = "name"
private const val FW_VERSION = "fw_version"
private const val REMOTE_START = "remote_start"
private const val TEMP_START = "temp_start"
private const val PERIOD_START = "period_start"
private const val WARM_UP = "warm_up"
private const val IS_EXISTS = "is_exists"
private const val ENABLED = "enabled"
private const val TIMERS = "timers"
/**
 * These keys are the same strings that Timer's properties serialize under.
 */
private const val ACTIVE = "active"
private const val HOUR = "hour"
private const val MIN = "min"
private const val WDAY = "wday"
private const val WEBASTO = "webasto"
private const val MONITORING = "monitoring"
private const val PERIOD = "period"
private const val BATTERY_START = "battery_start"
private const val CLOCK_START = "clock_start"
private const val BATTERY_START_MAX = "battery_start_max"
private const val BATTERY_START_MIN = "battery_start_min"
/**
 * These match the SerializedName values declared on ShockSens.
 */
private const val SHOCK_SENS = "shock_sens"
private const val SHOCK_LIGHT = "shock_light"
private const val SHOCK_HEAVY = "shock_heavy"
private const val TILT_SENS = "tilt_sens"
