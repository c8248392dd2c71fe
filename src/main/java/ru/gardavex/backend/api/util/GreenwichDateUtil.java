package ru.gardavex.backend.api.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class GreenwichDateUtil {

    /**
     * One instance is shared by all callers. SimpleDateFormat is not thread-safe, so the methods
     * below lock on it. Text carries seconds but no zone.
     */
    public static final DateFormat SL_API_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    static {
        // Reads and writes at zero offset whatever the device zone is, so epoch 0 becomes
        // "1970-01-01 00:00:00".
        SL_API_DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("GMT-0"));
    }

    public static String formatAPIDate(Date date) {
        synchronized (SL_API_DATE_FORMAT) {
            return SL_API_DATE_FORMAT.format(date);
        }
    }

    public static Date parseAPIDate(String date) throws ParseException  {
        synchronized (SL_API_DATE_FORMAT) {
            return SL_API_DATE_FORMAT.parse(date);
        }
    }
}
