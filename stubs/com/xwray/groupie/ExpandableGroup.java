/*
 * Stand-in for groupie (com.xwray.groupie), a RecyclerView library no registry serves. Only the members
 * the alarm list calls (settings.device.alarm: GroupAdapterExt, AlarmItem, AlarmExpandedItem,
 * SwipeTouchCallback) are given; GroupAdapter really adapts groups and items to a RecyclerView.
 */
package com.xwray.groupie;

import java.util.ArrayList;
import java.util.List;

/** A parent group that always shows and children that show only while expanded. */
public class ExpandableGroup implements Group, GroupDataObserver {

    private final Group parent;
    private final List<Group> children = new ArrayList<>();
    private final List<GroupDataObserver> observers = new ArrayList<>();
    private boolean isExpanded = false;

    public ExpandableGroup(Group expandableItem) {
        this(expandableItem, false);
    }

    public ExpandableGroup(Group expandableItem, boolean isExpanded) {
        this.parent = expandableItem;
        this.isExpanded = isExpanded;
        ((ExpandableItem) expandableItem).setExpandableGroup(this);
        expandableItem.registerGroupDataObserver(this);
    }

    public void add(Group group) {
        int start = getItemCount();
        children.add(group);
        group.registerGroupDataObserver(this);
        if (isExpanded) {
            notifyRangeInserted(start, group.getItemCount());
        }
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void onToggleExpanded() {
        int childCount = getItemCount() - parent.getItemCount();
        int start = parent.getItemCount();
        if (isExpanded) {
            isExpanded = false;
            notifyRangeRemoved(start, childCount);
        } else {
            isExpanded = true;
            notifyRangeInserted(start, getItemCount() - start);
        }
    }

    private List<Group> visibleGroups() {
        List<Group> groups = new ArrayList<>();
        groups.add(parent);
        if (isExpanded) {
            groups.addAll(children);
        }
        return groups;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Group group : visibleGroups()) {
            count += group.getItemCount();
        }
        return count;
    }

    @Override
    public Item getItem(int position) {
        int offset = 0;
        for (Group group : visibleGroups()) {
            if (position < offset + group.getItemCount()) {
                return group.getItem(position - offset);
            }
            offset += group.getItemCount();
        }
        throw new IndexOutOfBoundsException("Wanted item at " + position + " but there are only " + offset + " items");
    }

    @Override
    public int getPosition(Item item) {
        int offset = 0;
        for (Group group : visibleGroups()) {
            int position = group.getPosition(item);
            if (position >= 0) {
                return offset + position;
            }
            offset += group.getItemCount();
        }
        return -1;
    }

    private int offsetOf(Group child) {
        int offset = 0;
        for (Group group : visibleGroups()) {
            if (group == child) {
                return offset;
            }
            offset += group.getItemCount();
        }
        return -1;
    }

    @Override
    public void registerGroupDataObserver(GroupDataObserver observer) {
        observers.add(observer);
    }

    @Override
    public void unregisterGroupDataObserver(GroupDataObserver observer) {
        observers.remove(observer);
    }

    private void notifyRangeInserted(int start, int count) {
        for (GroupDataObserver observer : observers) {
            observer.onItemRangeInserted(this, start, count);
        }
    }

    private void notifyRangeRemoved(int start, int count) {
        for (GroupDataObserver observer : observers) {
            observer.onItemRangeRemoved(this, start, count);
        }
    }

    @Override
    public void onChanged(Group group) {
        for (GroupDataObserver observer : observers) {
            observer.onChanged(this);
        }
    }

    @Override
    public void onItemChanged(Group group, int position) {
        int offset = offsetOf(group);
        if (offset >= 0) {
            for (GroupDataObserver observer : observers) {
                observer.onItemChanged(this, offset + position);
            }
        }
    }

    @Override
    public void onItemRangeInserted(Group group, int positionStart, int itemCount) {
        int offset = offsetOf(group);
        if (offset >= 0) {
            notifyRangeInserted(offset + positionStart, itemCount);
        }
    }

    @Override
    public void onItemRangeRemoved(Group group, int positionStart, int itemCount) {
        int offset = offsetOf(group);
        if (offset >= 0) {
            notifyRangeRemoved(offset + positionStart, itemCount);
        }
    }
}
