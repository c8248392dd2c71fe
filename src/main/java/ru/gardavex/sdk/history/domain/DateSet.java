/*
 * Carries a calendar day as three public fields and turns it into a Date on that day. Equality
 * covers all three fields, so equal days compare and hash alike.
 */
package ru.gardavex.sdk.history.domain;

import java.util.Calendar;
import java.util.Date;

import ru.gardavex.slnet.api.util.DateUtil;

/**
 * Calendar helper class
 */
public class DateSet {
    public int year;
    public int monthOfYear;
    public int dayOfMonth;

    /**
     * Only year, month and day are set, so the time of day stays as DateUtil.getMidnightCalendar
     * returned it. monthOfYear uses the zero-based Calendar.MONTH numbering that Today and Week
     * fill in.
     */
    Date toDate() {
        final Calendar c = DateUtil.getMidnightCalendar();
        c.set(year, monthOfYear, dayOfMonth);
        return c.getTime();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DateSet)) return false;

        DateSet dateSet = (DateSet) o;

        if (dayOfMonth != dateSet.dayOfMonth) return false;
        if (monthOfYear != dateSet.monthOfYear) return false;
        return year == dateSet.year;
    }

    @Override
    public int hashCode() {
        int result = year;
        result = 31 * result + monthOfYear;
        result = 31 * result + dayOfMonth;
        return result;
    }
}
