/*
 * Receives the on/off toggle of an alarm row.
 */
package ru.gardavex.settings.device.alarm

import ru.gardavex.settings.device.alarm.model.AlarmViewModel

interface OnItemToggleListener {
    fun onItemToggle(item: AlarmViewModel)
}
