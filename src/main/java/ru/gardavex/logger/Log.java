package ru.gardavex.logger;

/**
 * The older logger: messages without a format, under the tag "SL" unless one is given. Goes
 * through {@link ru.gardavex.log.SLog} so the lines land in the same journal.
 */
public final class Log {

    private static final String TAG = "SL";

    private Log() {
    }

    public static void d(String message) {
        ru.gardavex.log.SLog.d(TAG, "%s", message);
    }

    public static void d(String tag, String message) {
        ru.gardavex.log.SLog.d(tag, "%s", message);
    }

    public static void w(String message) {
        ru.gardavex.log.SLog.w(TAG, "%s", message);
    }

    public static void e(String message) {
        ru.gardavex.log.SLog.e(TAG, "%s", message);
    }

    public static void e(Throwable t) {
        ru.gardavex.log.SLog.e(TAG, t, "%s", t);
    }

    /**
     * The first argument is a message or a tag; either way it heads the line.
     */
    public static void e(String message, Throwable t) {
        ru.gardavex.log.SLog.e(TAG, t, "%s: %s", message, t);
    }

}
