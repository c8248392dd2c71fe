/*
 * Contract for reading and writing a device's alarm list by its id.
 */
package ru.gardavex.sdk.settings.alarm.domain

import rx.Observable

interface AlarmRepository {
    fun getAlarms(deviceId: Long): Observable<List<Alarm>>

    fun setAlarms(deviceId: Long, alarms: List<Alarm>): Observable<Unit>
}
