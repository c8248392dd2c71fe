package ru.gardavex.sdk.history.domain;

import android.os.Parcelable;

/**
 * Items selected time interval.
 * {@link Custom}, {@link Today} or {@link Week}
 */
public interface TimePeriod extends Parcelable {
    /**
     * Epoch milliseconds. Loaders convert them to whole seconds for the database and the API.
     */
    Long getBegin();

    Long getEnd();

    String getName();
}
