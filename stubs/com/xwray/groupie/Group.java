/*
 * Stand-in for groupie (com.xwray.groupie), a RecyclerView library no registry serves. Only the members
 * the alarm list calls (settings.device.alarm: GroupAdapterExt, AlarmItem, AlarmExpandedItem,
 * SwipeTouchCallback) are given; GroupAdapter really adapts groups and items to a RecyclerView.
 */
package com.xwray.groupie;

/** A group of items: an Item is a group of one, an ExpandableGroup holds a parent and its children. */
public interface Group {

    int getItemCount();

    Item getItem(int position);

    int getPosition(Item item);

    void registerGroupDataObserver(GroupDataObserver observer);

    void unregisterGroupDataObserver(GroupDataObserver observer);
}
