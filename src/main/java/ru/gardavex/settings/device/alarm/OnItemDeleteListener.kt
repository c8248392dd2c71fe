/*
 * Receives a delete request for an alarm row.
 */
package ru.gardavex.settings.device.alarm

import ru.gardavex.settings.device.alarm.model.AlarmViewModel

interface OnItemDeleteListener {
    fun onItemDelete(item: AlarmViewModel)
}
