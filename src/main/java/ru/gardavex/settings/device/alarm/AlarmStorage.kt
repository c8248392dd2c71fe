/*
 * Records whether the default alarm has already been shown.
 */
package ru.gardavex.settings.device.alarm

interface AlarmStorage {
    fun markDefaultAlarmShown()
    fun isDefaultAlarmShown(): Boolean
}
