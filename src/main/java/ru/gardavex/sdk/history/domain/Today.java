/*
 * Gives the span of the current local day as millisecond times, from the start of today to the
 * start of tomorrow. It writes those two values to a Parcel and reads them back.
 */
package ru.gardavex.sdk.history.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;

/**
 * {@link TimePeriod} for today day.
 */
public class Today implements TimePeriod {
    private final Long begin;
    private final Long end;

    public static final String NAME = "today";

    /**
     * Both bounds go through DateSet.toDate, so their time of day comes from
     * DateUtil.getMidnightCalendar. The begin fields must be read before the add below changes
     * cal.
     */
    public Today() {
        final Calendar cal = Calendar.getInstance();

        final DateSet beginDec = new DateSet();
        beginDec.year = cal.get(Calendar.YEAR);
        beginDec.monthOfYear = cal.get(Calendar.MONTH);
        beginDec.dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);

        // additional day
        cal.add(Calendar.DAY_OF_MONTH, 1);

        // Calendar.add rolls over the ends of months and years, so the last day of a month gives
        // day 1 of the next month here.
        final DateSet endDec = new DateSet();
        endDec.year = cal.get(Calendar.YEAR);
        endDec.monthOfYear = cal.get(Calendar.MONTH);
        endDec.dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);

        // Computed once at construction, so a Today kept past midnight still describes the day it
        // was created.
        begin = beginDec.toDate().getTime();
        end = endDec.toDate().getTime();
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
        // Written in the order the Parcel constructor reads them. A parcelled Today keeps its
        // stored bounds and does not recompute them.
        dest.writeValue(begin);
        dest.writeValue(end);
    }

    protected Today(Parcel in) {
        begin = (Long) in.readValue(Long.class.getClassLoader());
        end = (Long) in.readValue(Long.class.getClassLoader());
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
