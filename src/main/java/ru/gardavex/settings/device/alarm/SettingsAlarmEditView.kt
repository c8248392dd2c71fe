/*
 * View contract for the alarm edit screen, which receives one alarm to display.
 */
package ru.gardavex.settings.device.alarm

import com.hannesdorfmann.mosby3.mvp.MvpView
import ru.gardavex.settings.device.alarm.model.AlarmEditVM

interface SettingsAlarmEditView : MvpView {

	fun showAlarm(alarm: AlarmEditVM)

}
