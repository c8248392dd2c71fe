/*
 * A wall-clock hour and minute, with its offset from midnight.
 */
package ru.gardavex.sdk.settings.alarm.domain

import java.util.concurrent.TimeUnit

data class Time(val hourOfDay: Int, val minuteOfHour: Int) {

    /**
     * Hours times 60 plus minutes, so 07:30 gives 450; neither input is range-checked.
     */
    val minuteOfDay: Long
        get() = TimeUnit.HOURS.toMinutes(hourOfDay.toLong()) + minuteOfHour
}
