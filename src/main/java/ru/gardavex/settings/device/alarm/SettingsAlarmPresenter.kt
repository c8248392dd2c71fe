/*
 * Edits the device's alarm list in memory and saves it as a whole. Attaching a view loads alarms,
 * sorted by hour then minute, into two copies: origin as loaded and edited as the working list.
 * Each user action replaces edited with a new list and redraws the affected rows. Except for mode
 * toggles, it also shows the done button only while edited differs from origin. setAlarms saves
 * edited and closes the screen on success, and an edit that would duplicate an existing alarm is
 * refused with an error.
 */
package ru.gardavex.settings.device.alarm

import javax.inject.Inject
import ru.gardavex.core.mvp.BaseMvpPresenter
import ru.gardavex.log.SLog
import ru.gardavex.sdk.settings.alarm.domain.AlarmInteractor
import ru.gardavex.settings.device.alarm.model.AlarmEditable
import ru.gardavex.settings.device.alarm.model.AlarmId
import ru.gardavex.settings.device.alarm.model.AlarmViewModel
import ru.gardavex.settings.device.alarm.model.AlarmViewModel.Mode.EDIT
import ru.gardavex.settings.device.alarm.model.AlarmViewModel.Mode.VIEW
import ru.gardavex.settings.device.alarm.model.FLAG_ALL_DAYS
import ru.gardavex.settings.device.alarm.model.FLAG_FRIDAY
import ru.gardavex.settings.device.alarm.model.FLAG_MONDAY
import ru.gardavex.settings.device.alarm.model.FLAG_NONE
import ru.gardavex.settings.device.alarm.model.FLAG_SATURDAY
import ru.gardavex.settings.device.alarm.model.FLAG_SUNDAY
import ru.gardavex.settings.device.alarm.model.FLAG_THURSDAY
import ru.gardavex.settings.device.alarm.model.FLAG_TUESDAY
import ru.gardavex.settings.device.alarm.model.FLAG_WEDNESDAY
import ru.gardavex.settings.device.alarm.model.FLAG_WEEKDAYS
import rx.Scheduler

class SettingsAlarmPresenter
@Inject constructor(
        private val alarmInteractor: AlarmInteractor,
        private val alarmMapper: AlarmMapper,
        private val alarmStorage: AlarmStorage,
        private val uiScheduler: Scheduler)
    : BaseMvpPresenter<SettingsAlarmView>() {

    companion object {
        const private val TAG = "SettingsAlarmPresenter"

        private const val DEFAULT_ALARM_HOUR = 8
        private const val DEFAULT_ALARM_MINUTE = 0
    }

    private var origin: List<AlarmViewModel> = emptyList()
    // Working list; createAlarm re-sorts it, while time and day edits change an entry in place
    // without moving it.
    private var edited: List<AlarmViewModel> = emptyList()

    private fun getAlarms() {
        // Steps after observeOn, including every view call, run on uiScheduler, and delayError
        // true lets already emitted items reach the UI before an error; origin and edited each get
        // their own copies of the items.
        val sub = alarmInteractor.getAlarms()
            .map { it.map { alarmMapper.mapToView(it) } }
            .map { it.sortedWith(compareBy({ it.id.hour }, { it.id.minute })) }
            .observeOn(uiScheduler, true)
            .doOnSubscribe { view.showProgress() }
            .doOnNext { origin = it.map { it.copy() } }
            .doOnNext { edited = it.map { it.copy() } }
            .doOnNext { view.hideProgress() }
            .doOnNext { SLog.d(TAG, "[getAlarms] next: %s", it) }
            .doOnError { SLog.e(TAG, "[getAlarms] failed: %s", it) }
            .doOnError { view.hideProgress() }
            .subscribe(
                { view.showAlarmsOrDefault(it) },
                { view.showErrorWhenGetAlarms() }
            )

        add(ID_GET_ALARMS, sub)
    }

    // Every attach reloads, so once loading succeeds, unsaved changes in edited are replaced by
    // the loaded state.
    override fun attachView(view: SettingsAlarmView) {
        super.attachView(view)
        getAlarms()
    }

    // The whole edited list is sent, not only the changes; progress is hidden on unsubscribe,
    // which follows success or error.
    fun setAlarms() {
        val alarms = edited.map { alarmMapper.mapToDomain(it) }

        val sub = alarmInteractor.setAlarms(alarms)
            .observeOn(uiScheduler)
            .doOnSubscribe { view.showProgress() }
            .doOnUnsubscribe { view.hideProgress() }
            .doOnError { SLog.e(TAG, "[setAlarms] failed: %s", it) }
            .subscribe(
                { view.exit() },
                { view.showErrorWhenSetAlarms() }
            )

        add(ID_SET_ALARMS, sub)
    }

    // Keeps at most one row in EDIT: the tapped row gets mode.toggle(), any other row in EDIT
    // drops to VIEW, and each changed row is redrawn; done visibility is not refreshed here.
    fun toggleMode(item: AlarmViewModel) {

        edited = edited.map { a ->
            when {
                a.id == item.id -> a.copy(mode = a.mode.toggle()).also { view.update(it.id, it) }
                a.mode == EDIT -> a.copy(mode = VIEW).also { view.update(it.id, it) }
                else -> a
            }
        }
    }

    fun toggleEnabled(item: AlarmViewModel) {
        edited = withAlarmOrShowError(edited, item) { it ->
            it.copy(editable = it.editable.copy(enabled = !it.editable.enabled))
        }
    }

    fun toggleMonday(item: AlarmViewModel) {
        toggleDay(item, FLAG_MONDAY)
    }

    fun toggleTuesday(item: AlarmViewModel) {
        toggleDay(item, FLAG_TUESDAY)
    }

    fun toggleWednesday(item: AlarmViewModel) {
        toggleDay(item, FLAG_WEDNESDAY)
    }

    fun toggleThursday(item: AlarmViewModel) {
        toggleDay(item, FLAG_THURSDAY)
    }

    fun toggleFriday(item: AlarmViewModel) {
        toggleDay(item, FLAG_FRIDAY)
    }

    fun toggleSaturday(item: AlarmViewModel) {
        toggleDay(item, FLAG_SATURDAY)
    }

    fun toggleSunday(item: AlarmViewModel) {
        toggleDay(item, FLAG_SUNDAY)
    }

    fun editTime(item: AlarmViewModel, hourOfDay: Int, minute: Int) {
        edited = withAlarmOrShowError(edited, item) {
            val id = it.id.copy(hour = hourOfDay, minute = minute)
            val editable = it.editable.copy(hour = hourOfDay, minute = minute)
            it.copy(id = id,
                    editable = editable,
                    summary = alarmMapper.mapToSummary(editable))
        }
    }

    fun toggleRepeat(item: AlarmViewModel) {
        edited = withAlarmOrShowError(edited, item) {
            // When editable.repeat is true the days become FLAG_NONE, otherwise FLAG_ALL_DAYS, so
            // any partial day choice is replaced.
            val days = if (it.editable.repeat) FLAG_NONE else FLAG_ALL_DAYS
            val id = it.id.copy(days = days)
            val editable = it.editable.copy(days = days)
            it.copy(id = id,
                    editable = editable,
                    summary = alarmMapper.mapToSummary(editable))
        }
    }

    fun createAlarm(hourOfDay: Int,
                    minute: Int,
                    days: Int = 0,
                    enabled: Boolean = true,
                    mode: AlarmViewModel.Mode = EDIT) {

        // Identity is hour, minute and days together, so alarms at the same time with different
        // days may coexist; an exact id match shows an error and adds nothing.
        val id = AlarmId(hour = hourOfDay, minute = minute, days = days)
        if (edited.any { it.id == id }) {
            view.showErrorAlreadyExists()
            return
        }

        val alarm = AlarmViewModel(
            id = id,
            editable = AlarmEditable(
                hour = hourOfDay,
                minute = minute,
                days = days,
                enabled = enabled
            ),
            summary = alarmMapper.mapToSummary(AlarmEditable(
                hour = hourOfDay,
                minute = minute,
                days = days,
                enabled = enabled
            )),
            mode = mode)

        // The new alarm goes first, and the stable sort then keeps it ahead of existing alarms
        // with the same time, e.g. adding 07:30 to 06:00 and 09:00 gives position 1.
        edited = (listOf(alarm) + edited
            .map {
                if(it.mode == EDIT)
                    it.copy(mode = VIEW).also { view.update(it.id, it) }
                else it
            })
            .sortedWith(compareBy({ it.id.hour }, { it.id.minute }))
        val position = edited.indexOf(alarm)

        view.add(position, alarm)
        view.setDoneVisible(edited != origin)
    }

    fun remove(item: AlarmViewModel) {
        // Removes by id; with no match the list stays the same, but the view is still told to
        // remove it and done is refreshed.
        edited = edited.filter { it.id != item.id }

        view.remove(item.id)
        view.setDoneVisible(edited != origin)
    }

    private fun SettingsAlarmView.showAlarmsOrDefault(alarms: List<AlarmViewModel>) {
        // On the default path showAlarms is skipped, because createAlarm inserts the single row
        // through add and, with origin empty, shows done.
        if (!createDefaultAlarmOnce(alarms)) {
            showAlarms(alarms)
        }
    }

    private fun createDefaultAlarmOnce(alarms: List<AlarmViewModel>): Boolean {
        // Runs only for an empty load with no earlier default recorded; the 8:00 weekday alarm is
        // added disabled and in VIEW and marked shown at once, so it is offered once even if never
        // saved.
        if (alarms.isEmpty()
                && !alarmStorage.isDefaultAlarmShown()) {
            SLog.d(TAG, "[createDefaultAlarmOnce] no args")

            createAlarm(DEFAULT_ALARM_HOUR, DEFAULT_ALARM_MINUTE, FLAG_WEEKDAYS, false, DEFAULT_ALARM_MODE)
            alarmStorage.markDefaultAlarmShown()
            return true
        }

        return false
    }

    private fun toggleDay(item: AlarmViewModel, dayFlag: Int) {
        edited = withAlarmOrShowError(edited, item) {
            // XOR flips just this day's bit in both id and editable; toggling the same day twice
            // restores the old value.
            val days = it.id.days.xor(dayFlag)
            val editable = it.editable.copy(days = it.editable.days.xor(dayFlag))
            it.copy(id = it.id.copy(days = days),
                    summary = alarmMapper.mapToSummary(editable),
                    editable = editable)
        }
    }

    // Applies the edit unless an identical alarm is already in the list.
    private fun withAlarmOrShowError(alarms: List<AlarmViewModel>,
                                         item: AlarmViewModel,
                                         invoke: (AlarmViewModel) -> AlarmViewModel): List<AlarmViewModel> {
        // invoke runs on the passed item and its result is compared by whole-model equals, so only
        // an exact duplicate blocks the edit; on success invoke runs again on the list entry with
        // that id.
        return if (alarms.contains(invoke(item))) {
            view.showErrorAlreadyExists()
            alarms
        } else
            alarms.withAlarm(item.id, invoke)
                .also { view.setDoneVisible(it != origin) }
    }

    private fun List<AlarmViewModel>.withAlarm(id: AlarmId,
                                               invoke: (AlarmViewModel) -> AlarmViewModel): List<AlarmViewModel> {

        // Each match is redrawn under its old id, which lets the view find the row even when the
        // edit changed the id.
        return this.map { a ->
            if (a.id == id) invoke(a).also { view.update(id, it) } else a
        }
    }
}

/**
 * Used for the first-run default, so that alarm starts in VIEW rather than createAlarm's EDIT
 * default.
 */
private val DEFAULT_ALARM_MODE = AlarmViewModel.Mode.VIEW

/**
 * These task ids key the get and set subscriptions, so they must stay distinct.
 */
private const val ID_GET_ALARMS = 1
private const val ID_SET_ALARMS = 2
