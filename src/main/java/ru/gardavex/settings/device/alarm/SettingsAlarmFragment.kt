/*
 * Hosts the alarm list screen: it builds its presenter through Dagger, shows alarms in a
 * RecyclerView and passes row gestures and toolbar actions to the presenter. After the first full
 * load, the presenter changes rows one at a time through add, update and remove. Each of these
 * notifies the adapter at the affected index and then refreshes the empty placeholder. The FAB's
 * time picker feeds createAlarm and a row's picker feeds editTime, and only one error dialog is
 * kept, in dialog.
 */
package ru.gardavex.settings.device.alarm

import android.app.AlertDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.hannesdorfmann.mosby3.mvp.MvpFragment
import java.util.Calendar
import kotlin.jvm.JvmStatic
import kotlinx.android.synthetic.main.fragment_settings_alarm.view.*
import ru.gardavex.R
import ru.gardavex.app.getAppComponent
import ru.gardavex.settings.device.alarm.model.AlarmId
import ru.gardavex.settings.device.alarm.model.AlarmViewModel
import ru.gardavex.ui.BottomMarginDecoration

class SettingsAlarmFragment : MvpFragment<SettingsAlarmView, SettingsAlarmPresenter>(),
	SettingsAlarmView,
	OnItemClickListener,
	OnItemToggleListener,
	OnItemDeleteListener,
	OnItemEditListener {

	companion object {

		@JvmStatic
		fun newInstance() = SettingsAlarmFragment()

	}

	private lateinit var layoutManager: LinearLayoutManager
	private lateinit var alarmAdapter: AlarmAdapter
	/**
	 * Null until the first error dialog; keeping it lets a new error, and onPause, dismiss the old
	 * one.
	 */
	private var dialog: Dialog? = null

	/**
	 * context!! throws if the fragment is not attached when the presenter is created; each call
	 * builds a new component.
	 */
	override fun createPresenter(): SettingsAlarmPresenter {
		return DaggerSettingsAlarmViewComponent.builder()
			.appComponent(context!!.getAppComponent())
			.build()
			.buildPresenter()
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return inflater.inflate(R.layout.fragment_settings_alarm, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		alarmAdapter = AlarmAdapter(this, this, this, this)

		layoutManager = LinearLayoutManager(view.context)

		requireView().recyclerView.adapter = alarmAdapter
		requireView().recyclerView.layoutManager = layoutManager
		requireView().recyclerView.addItemDecoration(
			BottomMarginDecoration(
				view.context,
				96
			)
		)

		requireView().toolbar.inflateMenu(R.menu.menu_done)
		requireView().toolbar.setNavigationOnClickListener { activity?.finish() }
		// Every menu click is reported as handled, but only the done item triggers a save of the
		// edited list.
		requireView().toolbar.setOnMenuItemClickListener {
			if (it?.itemId == R.id.action_done) {
				presenter.setAlarms()
			}
			true
		}

		requireView().fab.setOnClickListener { showTimePicker() }
	}

	private fun showTimePicker() {
		val listener = TimePickerDialog.OnTimeSetListener { _, hour, minute ->
			presenter.createAlarm(hour, minute)
		}
		// The picker starts at the current clock time, not at any alarm's time, and reports hours
		// 0 to 23 because 24-hour mode is on.
		val calendar = Calendar.getInstance()
		val hour = calendar.get(Calendar.HOUR_OF_DAY)
		val minute = calendar.get(Calendar.MINUTE)
		TimePickerDialog(context, listener, hour, minute, true).show()
	}

	override fun showAlarms(alarms: List<AlarmViewModel>) {
		alarmAdapter.setItems(alarms)
		alarmAdapter.notifyDataSetChanged()
		updateEmptyView()
	}

	/**
	 * A load error keeps the screen open; setCancelable(false) means only the close button
	 * dismisses it.
	 */
	override fun showErrorWhenGetAlarms() {
		dialog?.dismiss()
		dialog = AlertDialog.Builder(requireContext())
			.setMessage(R.string.settings_get_failed)
			.setCancelable(false)
			.setPositiveButton(R.string.close, null)
			.show()
	}

	/**
	 * Any dismissal of the save error, including the one in onPause, finishes the activity through
	 * the dismiss listener.
	 */
	override fun showErrorWhenSetAlarms() {
		dialog?.dismiss()
		dialog = AlertDialog.Builder(requireContext())
			.setMessage(R.string.settings_save_failed)
			.setCancelable(false)
			.setPositiveButton(R.string.close, null)
			.setOnDismissListener { activity?.finish() }
			.show()
	}

	override fun showErrorAlreadyExists() {
		context?.let {
			Toast.makeText(it, R.string.settings_alarm_error_already_exists, Toast.LENGTH_SHORT).show()
		}
	}

	override fun showProgress() {
		requireView().progressView.visibility = View.VISIBLE
	}

	override fun hideProgress() {
		requireView().progressView.visibility = View.GONE
	}

	/**
	 * findItem gives null if action_done is not in the menu, and the safe calls then make this do
	 * nothing.
	 */
	override fun setDoneVisible(visible: Boolean) {
		requireView().toolbar.menu?.findItem(R.id.action_done)?.isVisible = visible
	}

	/**
	 * oldIndex is read before the insert so that, when the new item becomes the last one, the row
	 * that was last before it is redrawn as well.
	 */
	override fun add(index: Int, item: AlarmViewModel) {
		val oldIndex = alarmAdapter.getLastIndex()
		alarmAdapter.add(index, item)
		alarmAdapter.notifyItemInserted(index)
		if (index == alarmAdapter.getLastIndex()) {
			alarmAdapter.notifyItemChanged(oldIndex)
		}
		// The new row is scrolled to half the list's height from the top, e.g. 600 px for a 1200
		// px list; before layout the height is 0, so a fixed 128dp dimension is used instead.
		if (index != -1) {
			var offset = requireView().recyclerView.height
			if (offset > 0) {
				// Center item
				offset /= 2
			} else {
				// In case offset not set yet
				offset = resources.getDimensionPixelSize(R.dimen.size_128dp)
			}
			layoutManager.scrollToPositionWithOffset(index, offset)
		}
		updateEmptyView()
	}

	override fun update(id: AlarmId, item: AlarmViewModel) {
		// The adapter returns -1 when no row has this id; nothing is notified then, yet the
		// placeholder is still refreshed.
		val index = alarmAdapter.update(id, item)
		if (index != -1) {
			alarmAdapter.notifyItemChanged(index)
		}
		updateEmptyView()
	}

	override fun remove(id: AlarmId) {
		val index = alarmAdapter.remove(id)
		if (index != -1) {
			alarmAdapter.notifyItemRemoved(index)
		}
		updateEmptyView()
	}

	private fun updateEmptyView() {
		requireView().emptyView.visibility = if (alarmAdapter.itemCount == 0) View.VISIBLE else View.GONE
	}

	override fun exit() {
		activity?.finish()
	}

	override fun onItemClick(item: AlarmViewModel) {
		presenter.toggleMode(item)
	}

	override fun onItemLongClick(item: AlarmViewModel) {

	}

	override fun onItemToggle(item: AlarmViewModel) {
		presenter.toggleEnabled(item)
	}

	override fun onItemDelete(item: AlarmViewModel) {
		presenter.remove(item)
	}

	/**
	 * Opens at the current time rather than this alarm's time; the picked time is applied to this
	 * row by editTime.
	 */
	override fun onItemTimeClick(item: AlarmViewModel) {
		val listener = TimePickerDialog.OnTimeSetListener { _, hour, minute ->
			presenter.editTime(item, hour, minute)
		}
		val calendar = Calendar.getInstance()
		val hour = calendar.get(Calendar.HOUR_OF_DAY)
		val minute = calendar.get(Calendar.MINUTE)
		TimePickerDialog(context, listener, hour, minute, true).show()
	}

	override fun onItemRepeatToggle(item: AlarmViewModel) {
		presenter.toggleRepeat(item)
	}

	override fun onItemMondayToggle(item: AlarmViewModel) {
		presenter.toggleMonday(item)
	}

	override fun onItemTuesdayToggle(item: AlarmViewModel) {
		presenter.toggleTuesday(item)
	}

	override fun onItemWednesdayToggle(item: AlarmViewModel) {
		presenter.toggleWednesday(item)
	}

	override fun onItemThursdayToggle(item: AlarmViewModel) {
		presenter.toggleThursday(item)
	}

	override fun onItemFridayToggle(item: AlarmViewModel) {
		presenter.toggleFriday(item)
	}

	override fun onItemSaturdayToggle(item: AlarmViewModel) {
		presenter.toggleSaturday(item)
	}

	override fun onItemSundayToggle(item: AlarmViewModel) {
		presenter.toggleSunday(item)
	}

	override fun onPause() {
		super.onPause()
		dialog?.dismiss()
	}

}
