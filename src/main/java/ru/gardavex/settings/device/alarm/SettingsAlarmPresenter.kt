package ru.gardavex.settings.device.alarm

import javax.inject.Inject
import ru.gardavex.core.mvp.BaseMvpPresenter
import ru.gardavex.sdk.settings.alarm.domain.AlarmInteractor
import ru.gardavex.settings.device.alarm.model.AlarmViewModel
import rx.Scheduler

class SettingsAlarmPresenter @Inject constructor(
	private val storage: AlarmStorage,
	private val mapper: AlarmMapper,
	private val alarmInteractor: AlarmInteractor,
	private val errorViewModelMapper: ErrorViewModelMapper,
	private val uiScheduler: Scheduler,
	private val logger: Logger
) : BaseMvpPresenter<SettingsAlarmView>() {

	/**
	 * Baseline list, set from storage on attach or replaced by a fetch result, and sent with the
	 * edited list when saving.
	 */
	private var alarmsRx: List<Alarm> = emptyList()

	override fun attachView(view: SettingsAlarmView) {
		super.attachView(view)

		// While a get-alarms task is still running, its success handler shows the list, so storage
		// is not reloaded on reattach.
		if (ID_GET_ALARMS !in runningTaskIds) {
			sendAlarms()
		}
	}

	private fun sendAlarms() {
		val alarms = storage.getNewAlarms()
		val vms = alarms.map(mapper::mapToVM)
		this.alarmsRx = alarms.map(mapper::mapToDomain)
		view?.showAlarms(vms)
	}

	override fun onStart(taskId: Int) {
		when (taskId) {
			ID_GET_ALARMS -> view?.showProgress()
			ID_SET_ALARMS -> view?.showProgress()
		}
	}

	override fun onSuccess(taskId: Int, result: Any) {
		when (taskId) {
			ID_GET_ALARMS -> {
				view?.hideProgress()
				// Unchecked cast: the get-alarms task result is taken to be a List<Alarm>.
				val alarms = result as List<Alarm>
				alarmsRx = alarms
				if (alarmsRx.isNotEmpty()) {
					checkAlarmsChanges()
				}
				val vms = alarms.map(mapper::mapToVM)
				view?.showAlarms(vms)
			}
			ID_SET_ALARMS -> {
				view?.hideProgress()
				view?.exit()
			}
		}
	}

	override fun onError(taskId: Int, error: Throwable) {
		when (taskId) {
			ID_GET_ALARMS -> {
				view?.hideProgress()
				view?.showErrorWhenGetAlarms()
			}
			ID_SET_ALARMS -> {
				view?.hideProgress()
				view?.showErrorWhenSetAlarms()
			}
		}
	}

	fun setAlarms() {
		// TODO fix it; at this moment new alarm mode fixes to all other alarms
		val alarms = storage.getNewAlarms().map(mapper::mapToDomain)
		alarms.forEach { alarm -> alarm.mode = Alarm.Mode.SLIDE }
		logger.e(TAG, alarms.size.toString())
		requestX(
			taskId = ID_SET_ALARMS,
			data = NewAlarms(alarmsRx, alarms),
			useCase = alarmInteractor.setAlarmsUseCase
		)
	}

	fun createAlarm(
		hour: Int,
		minute: Int,
		maxCount: Int = MAX_ALARMS_COUNT,
		enabled: Boolean = DEFAULT_ALARM_DISABLED,
		mode: AlarmViewModel.Mode = DEFAULT_ALARM_MODE
	) {
		// The limit counts stored alarms; at or above maxCount nothing is stored and the
		// already-exists error is shown.
		if (storage.getAlarmSize() < maxCount) {
			val vm = AlarmViewModel(
				id = storage.getNewId(),
				enabled = enabled,
				mode = mode,
				hour = hour,
				minutes = minute
			)
			storage.add(vm)
			// The position is read back from storage after adding, so the view inserts at the
			// index storage gives it.
			view?.add(storage.getNewAlarms().indexOfFirst { it.id == vm.id }, vm)
		} else {
			view?.showErrorAlreadyExists()
		}
	}

	fun toggleEnabled(alarm: AlarmViewModel) {
		// Each toggle stores a changed copy and redraws the row found by the unchanged id.
		val vm = alarm.copy(enabled = !alarm.enabled)
		storage.add(vm)
		view?.update(alarm.id, vm)
	}

	fun toggleMode(alarm: AlarmViewModel) {
		val vm = when (alarm.mode) {
			AlarmViewModel.Mode.VIEW -> {
				view?.setDoneVisible(true)
				alarm.copy(mode = AlarmViewModel.Mode.EDIT)
			}
			AlarmViewModel.Mode.EDIT -> {
				// Leaving edit mode on one alarm puts every stored alarm back in view mode and
				// hides Done.
				val newAlarms = storage.getNewAlarms().map { it.copy(mode = AlarmViewModel.Mode.VIEW) }
				storage.addAll(newAlarms)
				view?.apply {
					newAlarms.indices.forEach { index ->
						update(newAlarms[index].id, newAlarms[index])
					}
					setDoneVisible(false)
				}
				alarm.copy(mode = AlarmViewModel.Mode.VIEW)
			}
		}
		storage.add(vm)
		view?.update(alarm.id, vm)
	}

	fun toggleRepeat(alarm: AlarmViewModel) {
		val vm = alarm.copy(repeat = !alarm.repeat)
		storage.add(vm)
		view?.update(alarm.id, vm)
	}

	fun toggleMonday(alarm: AlarmViewModel) {
		val vm = alarm.copy(monday = !alarm.monday)
		storage.add(vm)
		view?.update(alarm.id, vm)
	}

	fun toggleTuesday(alarm: AlarmViewModel) {
		val vm = alarm.copy(tuesday = !alarm.tuesday)
		storage.add(vm)
		view?.update(alarm.id, vm)
	}

	fun toggleWednesday(alarm: AlarmViewModel) {
		val vm = alarm.copy(wednesday = !alarm.wednesday)
		storage.add(vm)
		view?.update(alarm.id, vm)
	}

	fun toggleThursday(alarm: AlarmViewModel) {
		val vm = alarm.copy(thursday = !alarm.thursday)
		storage.add(vm)
		view?.update(alarm.id, vm)
	}

	fun toggleFriday(alarm: AlarmViewModel) {
		val vm = alarm.copy(friday = !alarm.friday)
		storage.add(vm)
		view?.update(alarm.id, vm)
	}

	fun toggleSaturday(alarm: AlarmViewModel) {
		val vm = alarm.copy(saturday = !alarm.saturday)
		storage.add(vm)
		view?.update(alarm.id, vm)
	}

	fun toggleSunday(alarm: AlarmViewModel) {
		val vm = alarm.copy(sunday = !alarm.sunday)
		storage.add(vm)
		view?.update(alarm.id, vm)
	}

	fun remove(alarm: AlarmViewModel) {
		storage.remove(alarm)
		view?.remove(alarm.id)
	}

	fun editTime(alarm: AlarmViewModel, hour: Int, minute: Int) {
		val vm = alarm.copy(hour = hour, minutes = minute)
		storage.add(vm)
		view?.update(alarm.id, vm)
	}

	private fun checkAlarmsChanges() {
		val alarmsViewModels = storage.getNewAlarms()
		val alarms = alarmsViewModels.map(mapper::mapToDomain)
		// Storage is rebuilt from the same entries only when areChanged reports no difference from
		// the fetched list.
		if (!alarms.areChanged(alarmsRx)) {
			storage.clear()
			storage.addAll(alarmsViewModels)
		}
	}

}

private val DEFAULT_ALARM_MODE = AlarmViewModel.Mode.VIEW
private const val DEFAULT_ALARM_DISABLED = false
private const val DEFAULT_ALARM_HOUR = 8
private const val DEFAULT_ALARM_MINUTES = 0

private const val TAG = "SettingsAlarmPresenter"

/**
 * These task ids route the onStart, onSuccess and onError callbacks, so they must stay distinct.
 */
private const val ID_GET_ALARMS = 1
private const val ID_SET_ALARMS = 2
