/*
 * Holds a calendar date as separate year, zero-based month and day fields so that Today, Yesterday
 * and Week can turn it into epoch milliseconds; equality and hashing use all three fields.
 */
package ru.gardavex.main.history.filter;

import java.util.Calendar;
import java.util.Date;

import ru.gardavex.backend.api.util.DateUtil;

public class DateSet {

    public int year;
    public int monthOfYear;
    public int dayOfMonth;

    /**
     * Overwrites only year, month and day on the calendar from DateUtil.getMidnightCalendar, so
     * the time-of-day fields keep whatever that calendar already held.
     */
    Date toDate() {
        Calendar calendar = DateUtil.getMidnightCalendar();
        calendar.set(year, monthOfYear, dayOfMonth);
        return calendar.getTime();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if ((o instanceof DateSet)) {
            if (dayOfMonth != ((DateSet) o).dayOfMonth) {
                return false;
            }
            if (monthOfYear != ((DateSet) o).monthOfYear) {
                return false;
            }
            if (year != ((DateSet) o).year) {
                return false;
            }
            return true;
        } else return false;
    }

    @Override
    public int hashCode() {
        int result = year;
        result = 31 * result + monthOfYear;
        result = 31 * result + dayOfMonth;
        return result;
    }
}
