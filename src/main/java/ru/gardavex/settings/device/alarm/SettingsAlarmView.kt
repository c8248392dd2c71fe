/*
 * Calls the alarm list presenter makes on its screen: full list display, row add, update and
 * remove, progress, errors, done visibility and exit.
 */
package ru.gardavex.settings.device.alarm

import com.hannesdorfmann.mosby3.mvp.MvpView
import ru.gardavex.settings.device.alarm.model.AlarmId
import ru.gardavex.settings.device.alarm.model.AlarmViewModel

interface SettingsAlarmView : MvpView {

	fun showAlarms(alarms: List<AlarmViewModel>)

	fun showErrorWhenGetAlarms()

	fun showErrorWhenSetAlarms()

	fun showErrorAlreadyExists()

	fun showProgress()

	fun hideProgress()

	fun setDoneVisible(visible: Boolean)

	fun add(index: Int, item: AlarmViewModel)

	/**
	 * id is the row's id before the edit, while item may carry a new one.
	 */
	fun update(id: AlarmId, item: AlarmViewModel)

	fun remove(id: AlarmId)

	fun exit()

}
