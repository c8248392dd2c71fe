/*
 * Represents a seven-date window ending with today: end is the date after today and begin is six
 * dates before today, both fixed at construction through DateSet.toDate and carried unchanged
 * through a Parcel.
 */
package ru.gardavex.main.history.filter;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;

public class Week implements TimePeriod {

    private final Long begin;
    private final Long end;

    public static final String NAME = "week";

    public Week() {
        final Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 1);
        final DateSet finish = new DateSet();
        finish.year = c.get(Calendar.YEAR);
        finish.monthOfYear = c.get(Calendar.MONTH);
        finish.dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
        // Stepping back seven from tomorrow lands on six days ago, so the range spans the six
        // previous dates plus today; Calendar rolls month and year as needed.
        c.add(Calendar.DATE, -7);
        final DateSet start = new DateSet();
        start.year = c.get(Calendar.YEAR);
        start.monthOfYear = c.get(Calendar.MONTH);
        start.dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
        begin = start.toDate().getTime();
        end = finish.toDate().getTime();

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
        // Order must match the Parcel constructor, which reads begin before end.
        dest.writeValue(this.begin);
        dest.writeValue(this.end);
    }

    /**
     * Restores the bounds exactly as written, without consulting the clock.
     */
    protected Week(Parcel in) {
        this.begin = (Long) in.readValue(Long.class.getClassLoader());
        this.end = (Long) in.readValue(Long.class.getClassLoader());
    }

    public static final Parcelable.Creator<Week> CREATOR = new Parcelable.Creator<Week>() {
        @Override
        public Week createFromParcel(Parcel source) {
            return new Week(source);
        }

        @Override
        public Week[] newArray(int size) {
            return new Week[size];
        }
    };
}
