/*
 * Resolves the selected device through deviceInteractor.selectedOrThrow, then reads or writes that
 * device's alarms through the repository by device id. Each emission and each error is logged and
 * passed on unchanged, and no scheduler is applied here.
 */
package ru.gardavex.sdk.settings.alarm.domain

import ru.gardavex.log.SLog
import ru.gardavex.sdk.device.domain.DeviceInteractor

import rx.Observable

internal class AlarmInteractorImpl(
    val deviceInteractor: DeviceInteractor,
    val repository: AlarmRepository,
) : AlarmInteractor {

    companion object {
        const val TAG = "AlarmInteractor"
    }

    override fun getAlarms(): Observable<List<Alarm>> {
        return deviceInteractor.selectedOrThrow
            .flatMap { repository.getAlarms(it.id) }
            .doOnNext { SLog.d(TAG, "[getAlarms] next: %s", it) }
            .doOnError { SLog.e(TAG, "[getAlarms] failed: %s", it) }
    }

    /**
     * The same list is written for whichever device selectedOrThrow emits; an error from that step
     * means no write happens.
     */
    override fun setAlarms(alarms: List<Alarm>): Observable<Unit> {
        return deviceInteractor.selectedOrThrow
            .flatMap { repository.setAlarms(it.id, alarms) }
            .doOnNext { SLog.d(TAG, "[setAlarms] next: %s", it) }
            .doOnError { SLog.e(TAG, "[setAlarms] failed: %s", it) }
    }
}
