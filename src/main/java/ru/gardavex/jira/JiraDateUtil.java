package ru.gardavex.jira;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Jira's date-time text, e.g. "2016-03-01T12:34:56.000+0300".
 */
public class JiraDateUtil {

    private static final String PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

    private JiraDateUtil() {
    }

    /**
     * Text that is not in Jira's form fails with IllegalArgumentException.
     */
    public static Date parse(String text) {
        try {
            return new SimpleDateFormat(PATTERN, Locale.US).parse(text);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static Date parseOrNull(String text) {
        try {
            return text != null ? parse(text) : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static String format(Date date) {
        return new SimpleDateFormat(PATTERN, Locale.US).format(date);
    }

    /**
     * True when date falls on the current calendar day in the default time zone.
     */
    public static boolean isToday(Date date) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
    }
}
