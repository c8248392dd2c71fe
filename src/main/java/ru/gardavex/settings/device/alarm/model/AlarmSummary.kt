/*
 * Pair of preformatted strings for an alarm's time and its days.
 */
package ru.gardavex.settings.device.alarm.model

data class AlarmSummary(
  val time: String,
  val days: String,
)
