package ru.gardavex.sdk.settings.alarm.domain

/**
 * Days an alarm applies to, Monday first, as the device numbers them (Monday is 1, Sunday is 7).
 */
enum class DayOfWeek(val number: Int) {
    MONDAY(1),
    TUESDAY(2),
    WEDNESDAY(3),
    THURSDAY(4),
    FRIDAY(5),
    SATURDAY(6),
    SUNDAY(7);

    companion object {
        /**
         * Returns null for numbers outside 1..7, such as the device's 0 for "no day".
         */
        fun of(number: Int): DayOfWeek? = values().firstOrNull { it.number == number }
    }
}
