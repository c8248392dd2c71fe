/*
 * Stand-in for groupie (com.xwray.groupie), a RecyclerView library no registry serves. Only the members
 * the alarm list calls (settings.device.alarm: GroupAdapterExt, AlarmItem, AlarmExpandedItem,
 * SwipeTouchCallback) are given; GroupAdapter really adapts groups and items to a RecyclerView.
 */
package com.xwray.groupie;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/** Asks each row's Item which directions it may be swiped or dragged in. */
public abstract class TouchCallback extends ItemTouchHelper.SimpleCallback {

    public TouchCallback() {
        super(0, 0);
    }

    @Override
    public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return ((ViewHolder) viewHolder).getSwipeDirs();
    }

    @Override
    public int getDragDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return ((ViewHolder) viewHolder).getDragDirs();
    }
}
