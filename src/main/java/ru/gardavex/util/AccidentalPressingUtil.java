/*
 * Keeps one boolean flag in a private SharedPreferences file and caches it in a static field after
 * the first read, so later reads skip the preferences. The setter updates the cache and the stored
 * value together.
 */
package ru.gardavex.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AccidentalPressingUtil {
    public static final String STARLINE_ACCIDENTAL = "starline_accidental";
    public static final String STARLINE_ACCIDENTAL_NOTIFY = "starline_accidental_notify";

    /**
     * Null until the first successful read or the first set; after that it answers every
     * shouldNotify call, and the preferences are not read again.
     */
    private static Boolean shouldNotify;

    public static boolean shouldNotify(Context context) {
        if (context == null) {
            return false;
        }
        if (shouldNotify == null) {
            final SharedPreferences sharedPreferences = context.getSharedPreferences(STARLINE_ACCIDENTAL, Context.MODE_PRIVATE);
            if (sharedPreferences == null) {
                return false;
            }
            // A key that was never stored reads as true.
            shouldNotify = sharedPreferences.getBoolean(STARLINE_ACCIDENTAL_NOTIFY, true);
        }
        return shouldNotify;
    }

    public static void setShouldNotify(Context context, boolean shouldNotify) {
        // The cache changes before the write, so it holds the new value even if the preferences
        // cannot be obtained; commit writes synchronously on the calling thread.
        AccidentalPressingUtil.shouldNotify = shouldNotify;
        final SharedPreferences sharedPreferences = context.getSharedPreferences(STARLINE_ACCIDENTAL, Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            sharedPreferences.edit().putBoolean(STARLINE_ACCIDENTAL_NOTIFY, shouldNotify).commit();
        }
    }
}
