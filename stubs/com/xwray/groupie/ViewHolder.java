/*
 * Stand-in for groupie (com.xwray.groupie), a RecyclerView library no registry serves. Only the members
 * the alarm list calls (settings.device.alarm: GroupAdapterExt, AlarmItem, AlarmExpandedItem,
 * SwipeTouchCallback) are given; GroupAdapter really adapts groups and items to a RecyclerView.
 */
package com.xwray.groupie;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Holds the row of one Item and hands its swipe and drag directions to TouchCallback. */
public class ViewHolder extends RecyclerView.ViewHolder {

    private Item item;

    public ViewHolder(View rootView) {
        super(rootView);
    }

    @SuppressWarnings("unchecked")
    public void bind(Item item, int position) {
        this.item = item;
        item.bind(this, position);
    }

    public void unbind() {
        item = null;
    }

    public Item getItem() {
        return item;
    }

    public int getSwipeDirs() {
        return item == null ? 0 : item.getSwipeDirs();
    }

    public int getDragDirs() {
        return item == null ? 0 : item.getDragDirs();
    }

    public View getRoot() {
        return itemView;
    }
}
