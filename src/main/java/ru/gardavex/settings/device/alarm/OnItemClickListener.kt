/*
 * Receives taps and long presses on an alarm row.
 */
package ru.gardavex.settings.device.alarm

import ru.gardavex.settings.device.alarm.model.AlarmViewModel

interface OnItemClickListener {
    fun onItemClick(item: AlarmViewModel)
    fun onItemLongClick(item: AlarmViewModel)
}
