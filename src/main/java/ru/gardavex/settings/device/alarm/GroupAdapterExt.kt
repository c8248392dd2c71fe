/*
 * Adds `+=` and `-=` operators to a Groupie `GroupAdapter`, for single groups and for collections,
 * by delegating to its add, addAll, remove and removeAll.
 */
package ru.gardavex.settings.device.alarm

import com.xwray.groupie.Group
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.ViewHolder

operator fun GroupAdapter<ViewHolder>.plusAssign(element: Group) {
    add(element)
}

operator fun GroupAdapter<ViewHolder>.plusAssign(groups: Collection<Group>) {
    addAll(groups)
}

operator fun GroupAdapter<ViewHolder>.minusAssign(element: Group) {
    remove(element)
}

operator fun GroupAdapter<ViewHolder>.minusAssign(groups: Collection<Group>) {
    removeAll(groups)
}
