/*
 * Represents the previous calendar day: begin comes from yesterday's date and end from today's
 * date, both converted by DateSet.toDate when the object is made and kept unchanged across a
 * Parcel.
 */
package ru.gardavex.main.history.filter;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;

public class Yesterday implements TimePeriod {

    private final Long begin;
    private final Long end;

    public static final String NAME = "yesterday";

    public Yesterday() {
        final Calendar c = Calendar.getInstance();
        // finish is read before the calendar moves back, so it holds today's date.
        final DateSet finish = new DateSet();
        finish.year = c.get(Calendar.YEAR);
        finish.monthOfYear = c.get(Calendar.MONTH);
        finish.dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
        // Going back one day rolls month and year when needed, so on the first of a month start
        // lands on the previous month's last day.
        c.add(Calendar.DATE, -1);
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
        // Must stay in the order read by the Parcel constructor.
        dest.writeValue(this.begin);
        dest.writeValue(this.end);
    }

    protected Yesterday(Parcel in) {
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
