/*
 * Represents the current calendar day as millisecond bounds fixed at construction: begin from
 * today's date and end from the next date, each turned into a time by DateSet.toDate. A parceled
 * Today keeps those bounds, so it is not recomputed after midnight.
 */
package ru.gardavex.main.history.filter;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;

public class Today implements TimePeriod {

    private final Long begin;
    private final Long end;

    public static final String NAME = "today";

    public Today() {
        final Calendar c = Calendar.getInstance();
        final DateSet start = new DateSet();
        start.year = c.get(Calendar.YEAR);
        start.monthOfYear = c.get(Calendar.MONTH);
        start.dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
        // Adding one day lets Calendar roll over month and year, so on the last day of a year
        // finish becomes January (month 0) of the next year.
        c.add(Calendar.DATE, 1);
        final DateSet finish = new DateSet();
        finish.year = c.get(Calendar.YEAR);
        finish.monthOfYear = c.get(Calendar.MONTH);
        finish.dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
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
        // Written as nullable boxed values; the Parcel constructor must read them back in this
        // same order.
        dest.writeValue(this.begin);
        dest.writeValue(this.end);
    }

    protected Today(Parcel in) {
        this.begin = (Long) in.readValue(Long.class.getClassLoader());
        this.end = (Long) in.readValue(Long.class.getClassLoader());
    }

    public static final Parcelable.Creator<Today> CREATOR = new Parcelable.Creator<Today>() {
        @Override
        public Today createFromParcel(Parcel source) {
            return new Today(source);
        }

        @Override
        public Today[] newArray(int size) {
            return new Today[size];
        }
    };
}
