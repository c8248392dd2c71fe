/*
 * Stand-in for groupie (com.xwray.groupie), a RecyclerView library no registry serves. Only the members
 * the alarm list calls (settings.device.alarm: GroupAdapterExt, AlarmItem, AlarmExpandedItem,
 * SwipeTouchCallback) are given; GroupAdapter really adapts groups and items to a RecyclerView.
 */
package com.xwray.groupie;

/** The parent item of an ExpandableGroup; it is given the group so that it can toggle it. */
public interface ExpandableItem {

    void setExpandableGroup(ExpandableGroup onToggleListener);
}
