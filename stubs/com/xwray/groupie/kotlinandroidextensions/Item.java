/*
 * Stand-in for groupie (com.xwray.groupie), a RecyclerView library no registry serves. Only the members
 * the alarm list calls (settings.device.alarm: GroupAdapterExt, AlarmItem, AlarmExpandedItem,
 * SwipeTouchCallback) are given; GroupAdapter really adapts groups and items to a RecyclerView.
 */
package com.xwray.groupie.kotlinandroidextensions;

import android.view.View;

/** An Item bound to the LayoutContainer ViewHolder. */
public abstract class Item extends com.xwray.groupie.Item<ViewHolder> {

    @Override
    public ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }
}
