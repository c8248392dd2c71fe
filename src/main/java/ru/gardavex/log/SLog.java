package ru.gardavex.log;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Locale;

/**
 * The app's log: tag plus a printf-style message ("[method] name: %s"). Lines go to logcat and to a
 * bounded in-memory journal that {@link ru.gardavex.log.interactor.LogInteractor} can hand out as a
 * file. {@link #report(Throwable)} passes an error to the registered {@link Reporter}.
 */
public final class SLog {

    /** Lines kept for the shared log. */
    static final int MAX_LINES = 5000;

    private static final ArrayDeque<String> JOURNAL = new ArrayDeque<>();
    private static volatile Reporter reporter;

    private SLog() {
    }

    public static void setReporter(Reporter reporter) {
        SLog.reporter = reporter;
    }

    public static void v(String tag, String format, Object... args) {
        log(Log.VERBOSE, tag, null, format, args);
    }

    public static void d(String tag, String format, Object... args) {
        log(Log.DEBUG, tag, null, format, args);
    }

    public static void i(String tag, String format, Object... args) {
        log(Log.INFO, tag, null, format, args);
    }

    public static void w(String tag, String format, Object... args) {
        log(Log.WARN, tag, null, format, args);
    }

    public static void e(String tag, String format, Object... args) {
        log(Log.ERROR, tag, null, format, args);
    }

    public static void e(String tag, Throwable t, String format, Object... args) {
        log(Log.ERROR, tag, t, format, args);
    }

    /**
     * Logs the error and hands it to the reporter, if one is set.
     */
    public static void report(Throwable e) {
        log(Log.ERROR, "SLog", e, "[report] %s", e);
        final Reporter r = reporter;
        if (r != null && e != null) {
            try {
                r.report(e);
            } catch (Throwable ignore) {
                // a failing reporter must not break the caller
            }
        }
    }

    /**
     * The journal's lines, oldest first.
     */
    public static List<String> lines() {
        synchronized (JOURNAL) {
            return new ArrayList<>(JOURNAL);
        }
    }

    public static void clear() {
        synchronized (JOURNAL) {
            JOURNAL.clear();
        }
    }

    static String format(String format, Object... args) {
        if (format == null) {
            return "null";
        }
        if (args == null || args.length == 0) {
            return format;
        }
        try {
            return String.format(Locale.US, format, args);
        } catch (IllegalFormatException e) {
            return format;
        }
    }

    private static void log(int priority, String tag, Throwable t, String format, Object... args) {
        String message = format(format, args);
        if (t != null) {
            message = message + '\n' + Log.getStackTraceString(t);
        }
        Log.println(priority, tag, message);
        final String line = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date())
                + ' ' + "VDIWEA".charAt(Math.max(0, Math.min(5, priority - Log.VERBOSE)))
                + '/' + tag + ": " + message;
        synchronized (JOURNAL) {
            if (JOURNAL.size() >= MAX_LINES) {
                JOURNAL.removeFirst();
            }
            JOURNAL.addLast(line);
        }
    }
}
