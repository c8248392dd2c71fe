/*
 * Receives edits made inside an alarm row: a time tap, the repeat toggle, and one toggle for each
 * weekday from Sunday to Saturday.
 */
package ru.gardavex.settings.device.alarm

import ru.gardavex.settings.device.alarm.model.AlarmViewModel

interface OnItemEditListener {
    fun onItemTimeClick(item: AlarmViewModel)
    fun onItemRepeatToggle(item: AlarmViewModel)
    fun onItemSundayToggle(item: AlarmViewModel)
    fun onItemMondayToggle(item: AlarmViewModel)
    fun onItemTuesdayToggle(item: AlarmViewModel)
    fun onItemWednesdayToggle(item: AlarmViewModel)
    fun onItemThursdayToggle(item: AlarmViewModel)
    fun onItemFridayToggle(item: AlarmViewModel)
    fun onItemSaturdayToggle(item: AlarmViewModel)
}
