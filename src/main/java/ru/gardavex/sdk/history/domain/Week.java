/*
 * Gives a seven-day span ending at the start of tomorrow, which covers today and the six days
 * before it, as local millisecond times. It writes the two values to a Parcel and reads them back.
 */
package ru.gardavex.sdk.history.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;

/**
 * {@link TimePeriod} for a week.
 */
public class Week implements TimePeriod {
    private final Long begin;
    private final Long end;

    public static final String NAME = "week";

    /**
     * Works from one Calendar: it first moves one day ahead for the end, then seven days back from
     * there for the begin. For example, if today is day D, the end is D+1 and the begin is D-6.
     */
    public Week() {
        final Calendar cal = Calendar.getInstance();

        final DateSet endDec = new DateSet();
        // The end fields must be read before the next add moves cal again.
        cal.add(Calendar.DAY_OF_MONTH, 1);
        endDec.year = cal.get(Calendar.YEAR);
        endDec.monthOfYear = cal.get(Calendar.MONTH);
        endDec.dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);

        final DateSet beginDec = new DateSet();
        // Subtracting from the already advanced cal lands six days before today, and Calendar
        // handles the crossing of month and year ends.
        cal.add(Calendar.DAY_OF_MONTH, -7);
        beginDec.year = cal.get(Calendar.YEAR);
        beginDec.monthOfYear = cal.get(Calendar.MONTH);
        beginDec.dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);

        // Fixed at construction, so a Week kept for several days does not slide forward.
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
        // The Parcel constructor reads these back in the same order, so the stored bounds are kept
        // rather than recomputed.
        dest.writeValue(begin);
        dest.writeValue(end);
    }

    protected Week(Parcel in) {
        begin = (Long) in.readValue(Long.class.getClassLoader());
        end = (Long) in.readValue(Long.class.getClassLoader());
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
