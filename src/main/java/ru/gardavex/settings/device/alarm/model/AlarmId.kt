/*
 * Identifies an alarm by hour, minute and days mask, defaulting to zero.
 */
package ru.gardavex.settings.device.alarm.model

data class AlarmId(
  val hour: Int,
  val minute: Int,
  val days: Int = 0
)
