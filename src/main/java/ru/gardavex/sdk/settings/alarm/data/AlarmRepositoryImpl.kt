/*
 * Converts between the server's remote start timers and domain alarms, and loads or stores them
 * per device id through the network client. Both directions run on the injected scheduler.
 */
package ru.gardavex.sdk.settings.alarm.data

import ru.gardavex.core.cache.CacheStore
import ru.gardavex.sdk.settings.alarm.domain.Alarm
import ru.gardavex.sdk.settings.alarm.domain.AlarmRepository
import ru.gardavex.sdk.settings.alarm.domain.DayOfWeek
import ru.gardavex.sdk.settings.alarm.domain.Time
import ru.gardavex.slnet.api.SlnetClient
import ru.gardavex.slnet.api.v3.device.settings.RemoteStart
import ru.gardavex.slnet.api.v3.device.settings.Timer

import rx.Observable
import rx.Scheduler

private const val TIMERS = "timers"

/**
 * Alarms are the remote start timers of the device settings: read from and written to the
 * server's remote start section.
 */
internal class AlarmRepositoryImpl(
    private val cacheStore: CacheStore,
    private val slnetClient: SlnetClient,
    private val scheduler: Scheduler,
) : AlarmRepository {

    /**
     * A missing remote start section or timer list yields an empty list, not an error.
     */
    override fun getAlarms(deviceId: Long): Observable<List<Alarm>> {
        return slnetClient.device().getSettingsV3(deviceId)
            .map { settings -> settings.remoteStart?.timers.orEmpty().map { toAlarm(it) } }
            .subscribeOn(scheduler)
    }

    /**
     * The request's remote start section carries only the timers built from the given list; the
     * server reply is discarded and mapped to Unit.
     */
    override fun setAlarms(deviceId: Long, alarms: List<Alarm>): Observable<Unit> {
        return slnetClient.device().setSettingsRemoteV3(deviceId, RemoteStart(timers = alarms.map { toTimer(it) }))
            .map { Unit }
            .subscribeOn(scheduler)
    }

    /**
     * Missing fields fall back to defaults: a timer with hour 7 and no minute, days or active flag
     * becomes 07:00, no days, disabled. Day numbers that DayOfWeek.of maps to null are dropped.
     */
    private fun toAlarm(timer: Timer): Alarm {
        return Alarm(
            time = Time(timer.hour ?: 0, timer.min ?: 0),
            daysOfWeek = timer.wday.orEmpty().mapNotNull { DayOfWeek.of(it) },
            enabled = timer.active ?: false,
        )
    }

    /**
     * Every field is written, so defaults filled in on read are sent back.
     */
    private fun toTimer(alarm: Alarm): Timer {
        return Timer(
            active = alarm.enabled,
            hour = alarm.time.hourOfDay,
            min = alarm.time.minuteOfHour,
            wday = alarm.daysOfWeek.map { it.number },
        )
    }
}
