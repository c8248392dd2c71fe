/*
 * Keeps one notify flag, defaulting to true, in its own preferences file and caches it in a static
 * field after the first read. setShouldNotify updates the cache before persisting, so later
 * shouldNotify calls return the new value without reading storage again.
 */
package ru.gardavex.wear.util;

import android.content.Context;
import android.content.SharedPreferences;

public class NeedLocationUtil {

    private static final String STARLINE_NEED_LOCATION_NOTIFY = "starline_need_location_notify";
    private static final String STARLINE_NEED_LOCATION = "starline_need_location";
    /**
     * Null means not yet loaded; shared by both methods for the life of the process.
     */
    private static Boolean shouldNotify;

    public static boolean shouldNotify(Context context) {
        boolean retVal = false;
        if (context != null) {
            if (shouldNotify == null) {
                SharedPreferences prefs = context.getSharedPreferences(STARLINE_NEED_LOCATION, Context.MODE_PRIVATE);
                if (prefs == null) {
                    // Returns without caching, so the next call tries the read again.
                    return false;
                }

                shouldNotify = prefs.getBoolean(STARLINE_NEED_LOCATION_NOTIFY, true);
            }
            retVal = shouldNotify.booleanValue();
        }
        return retVal;
    }

    /**
     * Stores whether the location-needed notification should be shown
     */
    public static void setShouldNotify(Context context, boolean showLocationNeeds) {
        // Callers must pass a non-null context; the cache is set before the context is first used.
        shouldNotify = showLocationNeeds;

        SharedPreferences prefs = context.getSharedPreferences(STARLINE_NEED_LOCATION, Context.MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putBoolean(STARLINE_NEED_LOCATION_NOTIFY, shouldNotify);
            // commit writes synchronously and blocks until the value is stored.
            edit.commit();
        }
    }
}
