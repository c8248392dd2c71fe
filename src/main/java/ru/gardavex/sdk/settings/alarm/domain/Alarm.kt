/*
 * An alarm time, the weekdays it repeats on, and whether it is enabled.
 */
package ru.gardavex.sdk.settings.alarm.domain

data class Alarm(
    val time: Time,
    val daysOfWeek: List<DayOfWeek>,
    val enabled: Boolean,
)
