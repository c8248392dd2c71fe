/*
 * Editable alarm state: time, a days bit mask defaulting to no days, and an enabled switch
 * defaulting to on.
 */
package ru.gardavex.settings.device.alarm.model

data class AlarmEditable(
  val hour: Int,
  val minute: Int,
  val days: Int = 0,
  val enabled: Boolean = true,
) {

  /**
   * A days mask of FLAG_NONE means a one-off alarm; any set bit makes it repeat.
   */
  val repeat: Boolean
    get() = 0 != days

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
