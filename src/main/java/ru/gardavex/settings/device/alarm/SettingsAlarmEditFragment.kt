/*
 * Mosby fragment for editing one alarm. `newInstance` stores the hour, minute and day mask in the
 * arguments. `onCreate` reads them back, stops with an exception if any is missing, and passes
 * them to the presenter through `init`. The presenter is built by a Dagger component from the app
 * component. `showAlarm` puts the hour and minute into the time picker, using the API that matches
 * the platform version.
 */
package ru.gardavex.settings.device.alarm

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TimePicker
import com.hannesdorfmann.mosby3.mvp.MvpFragment
import ru.gardavex.R
import ru.gardavex.app.getAppComponent
import ru.gardavex.core.getIntOrNull
import ru.gardavex.settings.device.alarm.model.AlarmEditVM

class SettingsAlarmEditFragment : MvpFragment<SettingsAlarmEditView, SettingsAlarmEditPresenter>(),
    SettingsAlarmEditView {

    companion object {
        private const val EXTRA_HOUR = "ru.gardavex.settings.device.alarm.extra.HOUR"
        private const val EXTRA_MINUTE = "ru.gardavex.settings.device.alarm.extra.MINUTE"
        private const val EXTRA_DAYS = "ru.gardavex.settings.device.alarm.extra.DAYS"

        /**
         * Use this factory to create the fragment: without these arguments, `onCreate` throws.
         */
        @JvmStatic
        fun newInstance(alarm: AlarmEditVM): SettingsAlarmEditFragment {
            return SettingsAlarmEditFragment().apply {
                arguments = Bundle().apply {
                    putInt(EXTRA_HOUR, alarm.hour)
                    putInt(EXTRA_MINUTE, alarm.minute)
                    putInt(EXTRA_DAYS, alarm.days)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments survive fragment recreation, so `init` gets the same values again after a
        // configuration change.
        val hour = arguments?.getIntOrNull(EXTRA_HOUR)
        val minute = arguments?.getIntOrNull(EXTRA_MINUTE)
        val days = arguments?.getIntOrNull(EXTRA_DAYS)
        if (hour == null || minute == null || days == null) {
            // The exception fails fast rather than letting the editor start with a partial alarm.
            throw IllegalArgumentException("Invalid input: hour=$hour, minutes=$minute, days=$days")
        }
        val vm = AlarmEditVM(hour, minute, days)
        presenter.init(vm)
    }

    /**
     * `context!!` requires the fragment to be attached when Mosby asks for the presenter.
     */
    override fun createPresenter(): SettingsAlarmEditPresenter = DaggerSettingsAlarmEditViewComponent.builder()
        .appComponent(context!!.getAppComponent())
        .build()
        .buildPresenter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_settings_alarm_edit, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }

    override fun showAlarm(alarm: AlarmEditVM) {
        // The `hour` and `minute` setters exist only from API 23; older versions use `currentHour`
        // and `currentMinute`.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // `view!!` requires the view to exist, so this must run between `onCreateView` and
            // `onDestroyView`.
            view!!.findViewById<TimePicker>(R.id.timePicker).hour = alarm.hour
            view!!.findViewById<TimePicker>(R.id.timePicker).minute = alarm.minute
        } else {
            view!!.findViewById<TimePicker>(R.id.timePicker).currentHour = alarm.hour
            view!!.findViewById<TimePicker>(R.id.timePicker).currentMinute = alarm.minute
        }
    }

}
