/*
 * MultiSelectBox subtype with no members of its own; it reuses the parent's list, parcel format
 * and CREATOR.
 */
package ru.gardavex.sdk.settings.gen6.data.model.xml.ui;

public class DayOfWeek extends MultiSelectBox {
}
