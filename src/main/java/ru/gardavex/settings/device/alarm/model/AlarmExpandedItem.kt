/*
 * Groupie list row for an alarm's expanded state, inflating adapter_alarm_expanded and holding its
 * AlarmVM.
 */
package ru.gardavex.settings.device.alarm.model

import com.xwray.groupie.kotlinandroidextensions.Item
import com.xwray.groupie.kotlinandroidextensions.ViewHolder

import ru.gardavex.R

class AlarmExpandedItem(
  private val alarm: AlarmVM,
) : Item() {

  override fun getLayout() = R.layout.adapter_alarm_expanded

  override fun bind(viewHolder: ViewHolder, position: Int) {

  }
}
