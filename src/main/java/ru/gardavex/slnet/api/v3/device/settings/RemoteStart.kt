/*
 * Gson model of the remote-start section of device settings; every property is nullable and
 * defaults to null, so keys missing from the JSON stay null.
 */
package ru.gardavex.slnet.api.v3.device.settings

import com.google.gson.annotations.SerializedName

/**
 * Battery thresholds are Double while the other start values are Int, and timers holds the
 * scheduled Timer entries.
 */
data class RemoteStart(
    @SerializedName("warm_up") val warmUp: Int? = null,
    @SerializedName("period_start") val periodStart: Int? = null,
    @SerializedName("temp_start") val tempStart: Int? = null,
    @SerializedName("clock_start") val clockStart: Int? = null,
    @SerializedName("battery_start") val batteryStart: Double? = null,
    @SerializedName("battery_start_min") val batteryStartMin: Double? = null,
    @SerializedName("battery_start_max") val batteryStartMax: Double? = null,
    @SerializedName("is_exists") val exists: Boolean? = null,
    @SerializedName("enabled") val enabled: Boolean? = null,
    @SerializedName("timers") val timers: List<Timer>? = null
)
