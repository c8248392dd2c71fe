/*
 * Reads and writes the alarms of the currently selected device.
 */
package ru.gardavex.sdk.settings.alarm.domain

import rx.Observable

interface AlarmInteractor {
    fun getAlarms(): Observable<List<Alarm>>

    fun setAlarms(alarms: List<Alarm>): Observable<Unit>
}
