/*
 * Holds one alarm view model given through init and shows it on the edit view every time a view
 * attaches.
 */
package ru.gardavex.settings.device.alarm

import javax.inject.Inject
import ru.gardavex.core.mvp.BaseMvpPresenter
import ru.gardavex.sdk.settings.alarm.domain.AlarmInteractor
import ru.gardavex.settings.device.alarm.model.AlarmEditVM
import rx.Scheduler

class SettingsAlarmEditPresenter @Inject constructor(
	private val alarmInteractor: AlarmInteractor,
	private val alarmMapper: AlarmMapper,
	private val uiScheduler: Scheduler
) : BaseMvpPresenter<SettingsAlarmEditView>() {

	private lateinit var alarm: AlarmEditVM

	/**
	 * Must be called before attachView, because alarm is lateinit and reading it unset throws
	 * UninitializedPropertyAccessException.
	 */
	fun init(alarm: AlarmEditVM) {
		this.alarm = alarm
	}

	override fun attachView(view: SettingsAlarmEditView) {
		super.attachView(view)
		view.showAlarm(alarm)
	}

}
