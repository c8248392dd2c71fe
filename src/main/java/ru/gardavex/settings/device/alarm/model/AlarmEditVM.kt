/*
 * Carries an alarm time and a days bit mask, exposing each weekday's bit as a Boolean.
 */
package ru.gardavex.settings.device.alarm.model

data class AlarmEditVM(
  val hour: Int,
  val minute: Int,
  val days: Int,
) {

  /**
   * True if any bit of flag is in days; FLAG_WEEKDAYS with days 0x01 gives true.
   */
  fun hasFlag(flag: Int) = 0 != (flag and days)

  val hasMonday: Boolean
    get() = hasFlag(FLAG_MONDAY)

  val hasTuesday: Boolean
    get() = hasFlag(FLAG_TUESDAY)

  val hasWednesday: Boolean
    get() = hasFlag(FLAG_WEDNESDAY)

  val hasThursday: Boolean
    get() = hasFlag(FLAG_THURSDAY)

  val hasFriday: Boolean
    get() = hasFlag(FLAG_FRIDAY)

  val hasSaturday: Boolean
    get() = hasFlag(FLAG_SATURDAY)

  val hasSunday: Boolean
    get() = hasFlag(FLAG_SUNDAY)

}
