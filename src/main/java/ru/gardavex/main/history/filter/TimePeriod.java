/*
 * Named time range with begin and end millisecond bounds, parcelable.
 */
package ru.gardavex.main.history.filter;

import android.os.Parcelable;

public interface TimePeriod extends Parcelable {

    String getName();

    Long getBegin();

    Long getEnd();
}
