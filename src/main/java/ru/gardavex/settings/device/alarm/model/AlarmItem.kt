/*
 * Groupie list row for one alarm that can be swiped left or right and serves as the header of an
 * ExpandableGroup. Binding writes the AlarmVM's time text, days text and enabled state into the
 * views, then applies the group's current expanded state through bindExpanded. The group must be
 * handed in through setExpandableGroup before bind runs.
 */
package ru.gardavex.settings.device.alarm.model

import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.ItemTouchHelper

import com.xwray.groupie.ExpandableGroup
import com.xwray.groupie.ExpandableItem
import com.xwray.groupie.kotlinandroidextensions.Item
import com.xwray.groupie.kotlinandroidextensions.ViewHolder

import ru.gardavex.R
import ru.gardavex.core.setVisible

class AlarmItem(
  private val alarm: AlarmVM,
) : Item(), ExpandableItem {

  /**
   * Set by setExpandableGroup; reading it earlier throws UninitializedPropertyAccessException, so
   * bind depends on the group having attached this item first.
   */
  private lateinit var expandableGroup: ExpandableGroup

  override fun getLayout() = R.layout.adapter_alarm

  override fun getSwipeDirs() = ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT

  override fun bind(viewHolder: ViewHolder, position: Int) {

    viewHolder.containerView.findViewById<TextView>(R.id.timeView).text = alarm.time
    viewHolder.containerView.findViewById<TextView>(R.id.daysView).text = alarm.days
    viewHolder.containerView.findViewById<TextView>(R.id.timeView).isEnabled = alarm.enabled
    viewHolder.containerView.findViewById<TextView>(R.id.daysView).isEnabled = alarm.enabled
    viewHolder.containerView.findViewById<SwitchCompat>(R.id.switchView).isChecked = alarm.enabled

    bindExpanded(viewHolder, expandableGroup.isExpanded)

    viewHolder.containerView.findViewById<AppCompatImageButton>(R.id.expandBtn)
      .setOnClickListener {
        // The group's expanded flag is flipped first, so the rebind below reads the new state and
        // updates the views at once.
        expandableGroup.onToggleExpanded()
        bindExpanded(viewHolder, expandableGroup.isExpanded)
      }
  }

  // The summary line and expand button are hidden while the group is expanded
  private fun bindExpanded(viewHolder: ViewHolder, expanded: Boolean) {
    viewHolder.containerView.findViewById<TextView>(R.id.daysView).setVisible(!expanded)
    viewHolder.containerView.findViewById<AppCompatImageButton>(R.id.expandBtn).setVisible(!expanded)
  }

  override fun setExpandableGroup(onToggleListener: ExpandableGroup) {
    expandableGroup = onToggleListener
  }

  fun toggle() {}
}
