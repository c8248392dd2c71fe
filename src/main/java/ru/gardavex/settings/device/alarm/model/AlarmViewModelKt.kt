/*
 * Day bit flags for the alarm days mask, one bit per weekday, plus combined masks and an ordered
 * list of the seven day flags.
 */
@file:JvmName("AlarmViewModelKt")

package ru.gardavex.settings.device.alarm.model

const val FLAG_NONE = 0x00000000

const val FLAG_MONDAY = 0x00000001
const val FLAG_TUESDAY = 0x00000002
const val FLAG_WEDNESDAY = 0x00000004
const val FLAG_THURSDAY = 0x00000008
const val FLAG_FRIDAY = 0x00000010
const val FLAG_SATURDAY = 0x00000020
const val FLAG_SUNDAY = 0x00000040

/**
 * Monday through Friday ORed: 0x01+0x02+0x04+0x08+0x10 = 0x1F.
 */
const val FLAG_WEEKDAYS = 0x0000001F
const val FLAG_ALL_DAYS = 0x0000007F

val dayFlags: List<Int> = listOf(
  FLAG_MONDAY,
  FLAG_TUESDAY,
  FLAG_WEDNESDAY,
  FLAG_THURSDAY,
  FLAG_FRIDAY,
  FLAG_SATURDAY,
  FLAG_SUNDAY
)
