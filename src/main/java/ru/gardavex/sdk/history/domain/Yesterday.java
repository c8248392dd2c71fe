/*
 * Represents the previous calendar day as a time period. The constructor reads the current time
 * once, turns today's date into the end bound and the date one day earlier into the begin bound,
 * both as millisecond values from DateSet.toDate(). The bounds are fixed at construction and pass
 * through a Parcel unchanged, so a restored instance keeps the original day and does not recompute
 * it.
 */
package ru.gardavex.sdk.history.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;

public class Yesterday implements TimePeriod {

    public final static String NAME = "yesterday";

    private final Long begin;

    private final Long end;

    public Yesterday() {
        final Calendar calendar = Calendar.getInstance();

        final DateSet end = new DateSet();
        end.year = calendar.get(Calendar.YEAR);
        end.monthOfYear = calendar.get(Calendar.MONTH);
        end.dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        // Calendar.add rolls over months and years, so on the first day of a month the start falls
        // on the last day of the previous month.
        calendar.add(Calendar.DAY_OF_MONTH, -1);

        final DateSet start = new DateSet();
        start.year = calendar.get(Calendar.YEAR);
        start.monthOfYear = calendar.get(Calendar.MONTH);
        start.dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        begin = start.toDate().getTime();
        this.end = end.toDate().getTime();
    }

    @Override
    public String getName() {
        return NAME;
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
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.begin);
        dest.writeValue(this.end);
    }

    protected Yesterday(Parcel in) {
        // Reads the two values in the same order writeToParcel wrote them, begin first and then
        // end; swapping either side would swap the bounds.
        this.begin = (Long) in.readValue(Long.class.getClassLoader());
        this.end = (Long) in.readValue(Long.class.getClassLoader());
    }

    public static final Parcelable.Creator<Yesterday> CREATOR = new Parcelable.Creator<Yesterday>() {
        @Override
        public Yesterday createFromParcel(Parcel source) {
            return new Yesterday(source);
        }

        @Override
        public Yesterday[] newArray(int size) {
            return new Yesterday[size];
        }
    };
}
