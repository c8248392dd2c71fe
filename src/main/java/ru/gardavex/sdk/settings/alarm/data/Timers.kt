/*
 * Wraps a list of timers under the JSON key timers for Gson.
 */
package ru.gardavex.sdk.settings.alarm.data

import com.google.gson.annotations.SerializedName

import ru.gardavex.slnet.api.v3.device.settings.Timer

data class Timers(
    @SerializedName("timers")
    val timers: List<Timer>,
)
