package ru.gardavex.slnet.api.util;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Day boundaries in the phone's time zone, the API's date text (GMT, see GreenwichDateUtil) and
 * small conversions used by the track, history and scoring screens.
 */
public class DateUtil {

    protected DateUtil() {
    }

    public static Date parseAPIDate(String text) throws ParseException {
        return GreenwichDateUtil.parseAPIDate(text);
    }

    public static String formatAPIDate(Date date) {
        return GreenwichDateUtil.formatAPIDate(date);
    }

    /**
     * Whole seconds since the epoch, e.g. 1700000000999 ms gives 1700000000.
     */
    public static Integer toSeconds(Date date) {
        return (int) TimeUnit.MILLISECONDS.toSeconds(date.getTime());
    }

    /**
     * b minus a in the given unit, truncated toward zero.
     */
    public static long diff(Date a, Date b, TimeUnit unit) {
        return unit.convert(b.getTime() - a.getTime(), TimeUnit.MILLISECONDS);
    }

    public static boolean isSameDay(Date a, Date b) {
        Calendar ca = Calendar.getInstance();
        ca.setTime(a);
        Calendar cb = Calendar.getInstance();
        cb.setTime(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR)
                && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Now with the time of day set to 00:00:00.000.
     */
    public static Calendar getMidnightCalendar() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /**
     * The start of today.
     */
    public static Date midnight() {
        return getMidnightCalendar().getTime();
    }

    /**
     * The start of the given day (month counted from 0, as in Calendar).
     */
    public static Date midnight(int year, int month, int day) {
        Calendar c = getMidnightCalendar();
        c.set(year, month, day);
        return c.getTime();
    }

    public static Date yesterdayMidnight() {
        Calendar c = getMidnightCalendar();
        c.add(Calendar.DATE, -1);
        return c.getTime();
    }

    public static Date tomorrowMidnight() {
        Calendar c = getMidnightCalendar();
        c.add(Calendar.DATE, 1);
        return c.getTime();
    }

    /**
     * One second before tomorrow's midnight, i.e. 23:59:59 today.
     */
    public static Date secondBeforeTomorrowMidnight() {
        return new Date(tomorrowMidnight().getTime() - TimeUnit.SECONDS.toMillis(1));
    }

    /**
     * The first day of the month after this one, a year back: with today 2017-05-20 it is
     * 2016-06-01 00:00, so that with today's month the range spans twelve whole months.
     */
    public static Date lastYearNextMonthMidnight() {
        Calendar c = getMidnightCalendar();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, 1);
        c.add(Calendar.YEAR, -1);
        return c.getTime();
    }
}
