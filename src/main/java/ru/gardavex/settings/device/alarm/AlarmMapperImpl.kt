/*
 * Maps alarms between the domain `Alarm` and the screen `AlarmViewModel`, with `dayFlags` as the
 * shared table that links a day number to its mask bit. `mapToView` builds the mask, the id and
 * the summary in one pass. `mapToDomain` turns the mask back into a day list. `mapToSummary` uses
 * string resources from `context`.
 */
package ru.gardavex.settings.device.alarm

import android.content.Context
import ru.gardavex.R
import ru.gardavex.sdk.settings.alarm.domain.Alarm
import ru.gardavex.sdk.settings.alarm.domain.DayOfWeek
import ru.gardavex.sdk.settings.alarm.domain.Time
import ru.gardavex.settings.device.alarm.model.AlarmEditable
import ru.gardavex.settings.device.alarm.model.AlarmId
import ru.gardavex.settings.device.alarm.model.AlarmSummary
import ru.gardavex.settings.device.alarm.model.AlarmViewModel
import ru.gardavex.settings.device.alarm.model.FLAG_ALL_DAYS
import ru.gardavex.settings.device.alarm.model.dayFlags

private const val BACKWARD = -1
private const val FORWARD = 1

/**
 * Days are a bit mask on screen (Monday = bit 0) and a list of DayOfWeek (Monday = 1) in the domain.
 */
class AlarmMapperImpl(private val context: Context) : AlarmMapper {

    override fun mapToDomain(alarm: AlarmViewModel): Alarm {
        return Alarm(
            time = Time(alarm.editable.hour, alarm.editable.minute),
            daysOfWeek = DayOfWeek.values().filter { alarm.editable.hasFlag(dayFlags[it.number - 1]) },
            enabled = alarm.editable.enabled
        )
    }

    override fun mapToView(alarm: Alarm): AlarmViewModel {
        // An empty day list gives mask 0, and a duplicated day sets the same bit only once.
        val days = alarm.daysOfWeek.fold(0) { mask, day -> mask or dayFlags[day.number - 1] }
        val editable = AlarmEditable(
            hour = alarm.time.hourOfDay,
            minute = alarm.time.minuteOfHour,
            days = days,
            enabled = alarm.enabled
        )
        return AlarmViewModel(
            id = AlarmId(editable.hour, editable.minute, days),
            summary = mapToSummary(editable),
            editable = editable
        )
    }

    override fun mapToSummary(alarm: AlarmEditable): AlarmSummary {
        // For example, hour 7 and minute 5 give "07:05".
        val time = String.format("%02d:%02d", alarm.hour, alarm.minute)
        val days = when {
            !alarm.repeat -> context.getString(R.string.settings_alarm_once)
            // Only a mask that contains every bit of `FLAG_ALL_DAYS` counts as every day.
            alarm.days and FLAG_ALL_DAYS == FLAG_ALL_DAYS -> context.getString(R.string.settings_alarm_every_day)
            else -> {
                val names = context.resources.getStringArray(R.array.days_short)
                // `days_short` is indexed in parallel with `dayFlags`, so the array must keep the
                // same day order and have at least as many entries.
                dayFlags.indices.filter { alarm.hasFlag(dayFlags[it]) }.joinToString(", ") { names[it] }
            }
        }
        return AlarmSummary(time, days)
    }
}
