/*
 * Display values for one alarm row: time text, days text, enabled flag.
 */
package ru.gardavex.settings.device.alarm.model

data class AlarmVM(
  val time: String,
  val days: String,
  val enabled: Boolean,
)
