/*
 * A user-chosen time period with its own begin and end, either of which may be null, that can pass
 * between Android components as a Parcelable under the name "custom".
 */
package ru.gardavex.main.history.filter;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * {@link TimePeriod} custom. Personal user period
 */
public class Custom implements TimePeriod {
    private final Long begin;
    private final Long end;

    public static final String NAME = "custom";

    public Custom(Long begin, Long end) {
        this.begin = begin;
        this.end = end;
    }

    @Override
    public Long getBegin() {
        return begin;
    }

    @Override
    public Long getEnd() {
        return end;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Begin is written before end, the order the Parcel constructor reads them back;
        // writeValue records each value's type, so a null Long survives the round trip.
        dest.writeValue(begin);
        dest.writeValue(end);
    }

    protected Custom(Parcel in) {
        begin = (Long) in.readValue(Long.class.getClassLoader());
        end = (Long) in.readValue(Long.class.getClassLoader());
    }

    /**
     * Android uses this to rebuild a Custom from a Parcel through the protected constructor.
     */
    public static final Parcelable.Creator<Custom> CREATOR = new Parcelable.Creator<Custom>() {
        @Override
        public Custom createFromParcel(Parcel source) {
            return new Custom(source);
        }

        @Override
        public Custom[] newArray(int size) {
            return new Custom[size];
        }
    };
}
