/*
 * One remote-start timer as Gson reads it: an active flag, hour, minute and a list of weekday
 * integers.
 */
package ru.gardavex.slnet.api.v3.device.settings

import com.google.gson.annotations.SerializedName

data class Timer(
    @SerializedName("active") val active: Boolean?,
    @SerializedName("hour") val hour: Int?,
    @SerializedName("min") val min: Int?,
    @SerializedName("wday") val wday: List<Int>
) {
    /**
     * Maps the integers 0 to 7 to named weekdays: NONE is 0, MONDAY is 1 and SUNDAY is 7.
     */
    object WeekDay {
        const val NONE = 0
        const val MONDAY = 1
        const val TUESDAY = 2
        const val WEDNESDAY = 3
        const val THURSDAY = 4
        const val FRIDAY = 5
        const val SATURDAY = 6
        const val SUNDAY = 7
    }
}
