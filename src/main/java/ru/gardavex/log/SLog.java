package ru.gardavex.log;

import android.util.Log;

import java.util.IllegalFormatException;
import java.util.Locale;

import ru.gardavex.log.timber.JournalTree;
import timber.log.Timber;

/**
 * The app's log: tag plus a printf-style message ("[method] name: %s"), written through Timber to
 * logcat and to the in-memory journal ({@link JournalTree}) that
 * {@link ru.gardavex.log.interactor.LogInteractor} hands out as a file. {@link #report(Throwable)}
 * also passes the error to the registered {@link Reporter}.
 */
public final class SLog {

    private static volatile Reporter reporter;

    static {
        Timber.plant(new Timber.DebugTree(), JournalTree.INSTANCE);
    }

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
     * Drops the journal kept for sharing.
     */
    public static void clear() {
        JournalTree.INSTANCE.clear();
    }

    /**
     * The message with its arguments; a format that doesn't fit the arguments is kept as it is.
     */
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
        // already formatted: Timber gets no arguments, so a '%' in the text stays as it is
        Timber.tag(tag).log(priority, t, format(format, args));
    }
}
