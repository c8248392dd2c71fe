/*
 * Converts alarms between the domain model and the screen model, and builds the short
 * time-and-days summary shown for an editable alarm.
 */
package ru.gardavex.settings.device.alarm

import ru.gardavex.sdk.settings.alarm.domain.Alarm
import ru.gardavex.settings.device.alarm.model.AlarmEditable
import ru.gardavex.settings.device.alarm.model.AlarmSummary
import ru.gardavex.settings.device.alarm.model.AlarmViewModel

interface AlarmMapper {
    fun mapToDomain(alarm: AlarmViewModel): Alarm
    fun mapToView(alarm: Alarm): AlarmViewModel
    fun mapToSummary(alarm: AlarmEditable): AlarmSummary
}
