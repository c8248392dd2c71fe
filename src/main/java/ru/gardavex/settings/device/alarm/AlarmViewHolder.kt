/*
 * Shows one alarm as a RecyclerView row and turns taps on its views into calls on optional
 * listener interfaces. bind stores the current AlarmViewModel and redraws the row as either a
 * collapsed summary or an expanded edit layout, chosen by the model's mode. Click listeners are
 * set once in init and read the stored item only when they fire, so rebinding to another model
 * redirects them without registering them again. Every listener goes through take, which drops the
 * event while the holder has no adapter position.
 */
package ru.gardavex.settings.device.alarm

import android.view.View

import androidx.annotation.LayoutRes
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.adapter_alarm.*

import ru.gardavex.R
import ru.gardavex.core.isVisible
import ru.gardavex.settings.device.alarm.model.AlarmViewModel
import ru.gardavex.util.ThemeUtil

class AlarmViewHolder(
    override val containerView: View,
    private val onItemClickListener: OnItemClickListener?,
    private val onItemToggleListener: OnItemToggleListener?,
    private val onItemDeleteListener: OnItemDeleteListener?,
    private val onItemEditListener: OnItemEditListener?
) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    /**
     * Null until the first bind call, so taps that arrive before binding do nothing; each bind
     * overwrites it.
     */
    private var item: AlarmViewModel? = null

    /**
     * Read once per holder; bind indexes it from 0 to 6 with Monday first, so the days_short array
     * needs at least seven entries or bind throws.
     */
    private val weekDays: Array<out String> = containerView.resources.getStringArray(R.array.days_short)


    init {
        itemView.setOnClickListener { item?.let { take(row = it) { onItemClickListener?.onItemClick(it) } } }
        // The long-click result is take's result, or false when no item is bound, so the event is
        // consumed only when the callback actually ran.
        itemView.setOnLongClickListener { item?.let { take(row = it) { onItemClickListener?.onItemLongClick(it) } } ?: false }
        switchView.setOnClickListener { item?.let { take(row = it) { onItemToggleListener?.onItemToggle(it) } } }
        deleteBtn.setOnClickListener { item?.let { take(row = it) { onItemDeleteListener?.onItemDelete(it) } } }
        timeView.setOnClickListener { item?.let { take(row = it) { onItemEditListener?.onItemTimeClick(it) } } }

        repeatView.setOnClickListener { item?.let { take(row = it) { onItemEditListener?.onItemRepeatToggle(it) } } }

        mondayView.setOnClickListener { item?.let { take(row = it) { onItemEditListener?.onItemMondayToggle(it) } } }
        tuesdayView.setOnClickListener { item?.let { take(row = it) { onItemEditListener?.onItemTuesdayToggle(it) } } }
        wednedayView.setOnClickListener { item?.let { take(row = it) { onItemEditListener?.onItemWednesdayToggle(it) } } }
        thursdayView.setOnClickListener { item?.let { take(row = it) { onItemEditListener?.onItemThursdayToggle(it) } } }
        fridayView.setOnClickListener { item?.let { take(row = it) { onItemEditListener?.onItemFridayToggle(it) } } }
        saturdayView.setOnClickListener { item?.let { take(row = it) { onItemEditListener?.onItemSaturdayToggle(it) } } }
        sundayView.setOnClickListener { item?.let { take(row = it) { onItemEditListener?.onItemSundayToggle(it) } } }
        // The expand arrow sends the same onItemClick as tapping the row itself.
        expandBtn.setOnClickListener { item?.let { take(row = it) { onItemClickListener?.onItemClick(it) } } }
    }

    fun bind(item: AlarmViewModel) {
        this.item = item

        // Edit mode drives every visibility choice below: for example, in EDIT with repeat off,
        // the repeat checkbox and delete button show but the day selector stays hidden.
        val isEdit = item.mode == AlarmViewModel.Mode.EDIT
        if (isEdit) {
            itemView.setBackgroundResource(ThemeUtil.getResId(itemView.context, R.attr.colorAlarmBackground))
        } else {
            itemView.setBackgroundResource(ThemeUtil.getResId(itemView.context, R.attr.selectableItemBackground))
        }
        // Raises the expanded row above its neighbours by the 4dp dimension; the collapsed row is
        // reset to 0 because recycled holders keep earlier elevation.
        ViewCompat.setElevation(itemView, if (isEdit) itemView.resources.getDimension(R.dimen.size_4dp) else 0f)

        switchView.isChecked = item.editable.enabled
        timeView.text = item.summary.time
        // The time and days labels are greyed out whenever the alarm is switched off, in either
        // mode.
        timeView.isEnabled = item.editable.enabled
        daysView.text = item.summary.days
        daysView.isEnabled = item.editable.enabled
        daysView.isVisible = !isEdit
        repeatView.isVisible = isEdit
        repeatView.isChecked = item.editable.repeat
        // Day buttons only make sense for repeating alarms, so they need both edit mode and repeat
        // set.
        daysSelector.isVisible = isEdit && item.editable.repeat
        middleDividerView.isVisible = isEdit
        deleteBtn.isVisible = isEdit

        mondayView.text = weekDays[INDEX_MONDAY]
        tuesdayView.text = weekDays[INDEX_TUESDAY]
        wednedayView.text = weekDays[INDEX_WEDNESDAY]
        thursdayView.text = weekDays[INDEX_THURSDAY]
        fridayView.text = weekDays[INDEX_FRIDAY]
        saturdayView.text = weekDays[INDEX_SATURDAY]
        sundayView.text = weekDays[INDEX_SUNDAY]

        // isSelected carries the per-day on/off state so the views can style chosen days.
        mondayView.isSelected = item.editable.hasMonday
        tuesdayView.isSelected = item.editable.hasTuesday
        wednedayView.isSelected = item.editable.hasWednesday
        thursdayView.isSelected = item.editable.hasThursday
        fridayView.isSelected = item.editable.hasFriday
        saturdayView.isSelected = item.editable.hasSaturday
        sundayView.isSelected = item.editable.hasSunday
        bottomDividerView.isVisible = !isEdit

        expandBtn.setImageResource(if (isEdit) R.drawable.ic_keyboard_arrow_up_grey_500_24dp else R.drawable.ic_keyboard_arrow_down_grey_500_24dp)
    }

    // Runs the block only while the holder is bound to an adapter position.
    private fun take(row: AlarmViewModel, block: (AlarmViewModel) -> Unit): Boolean {
        // The boolean tells callers whether the block ran; only the long-click listener uses it.
        if (adapterPosition != RecyclerView.NO_POSITION) {
            block.invoke(row)
            return true
        }
        return false
    }

    /**
     * Positions of each weekday label within the days_short array.
     */
    companion object {
        private const val INDEX_MONDAY = 0
        private const val INDEX_TUESDAY = 1
        private const val INDEX_WEDNESDAY = 2
        private const val INDEX_THURSDAY = 3
        private const val INDEX_FRIDAY = 4
        private const val INDEX_SATURDAY = 5
        private const val INDEX_SUNDAY = 6

        /**
         * Layout resource that provides the synthetic views this holder binds.
         */
        @LayoutRes
        const val layout = R.layout.adapter_alarm
    }
}
