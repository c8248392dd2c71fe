/*
 * Stores whether a location prompt may still be shown as one boolean in a private preferences file
 * and caches it statically after the first read. LocationUtil reads it before showing its dialog
 * and sets it to false afterwards.
 */
package ru.gardavex.util;

import android.content.Context;
import android.content.SharedPreferences;

public class NeedLocationUtil {
    public static final String STARLINE_NEED_LOCATION = "starline_need_location";
    public static final String STARLINE_NEED_LOCATION_NOTIFY = "starline_need_location_notify";

    /**
     * Null until first read or set; then it answers every call, so the preferences are read at
     * most once per process unless set.
     */
    private static Boolean shouldNotify;

    public static boolean shouldNotify(final Context context) {
        if (context == null) {
            return false;
        }
        if (shouldNotify == null) {
            final SharedPreferences sharedPreferences = context.getSharedPreferences(STARLINE_NEED_LOCATION, Context.MODE_PRIVATE);
            if (sharedPreferences == null) {
                return false;
            }
            // An absent key reads as true, so a fresh install allows the prompt.
            shouldNotify = sharedPreferences.getBoolean(STARLINE_NEED_LOCATION_NOTIFY, true);
        }
        return shouldNotify;
    }

    public static void setShouldNotify(final Context context, final boolean shouldNotify) {
        // The cache updates before the synchronous commit, so it holds the new value even if no
        // preferences object is returned.
        NeedLocationUtil.shouldNotify = shouldNotify;
        final SharedPreferences sharedPreferences = context.getSharedPreferences(STARLINE_NEED_LOCATION, Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            sharedPreferences.edit().putBoolean(STARLINE_NEED_LOCATION_NOTIFY, shouldNotify).commit();
        }
    }

}
