package ru.gardavex.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The demo-mode switch, kept in the app's preferences: on after a demo sign-in, off on every real
 * sign-in or return to the sign-in screen. A null context reads as off and writes nothing.
 */
public final class DemoUtil {

    public static final Long DEMO_USER_ID = DemoData.DEMO_USER_ID;

    static final String PREFERENCES = "demo";
    static final String KEY_DEMO_MODE = "demo_mode";

    private DemoUtil() {
    }

    public static boolean isDemoMode(Context context) {
        return context != null && preferences(context).getBoolean(KEY_DEMO_MODE, false);
    }

    public static void setDemoMode(Context context, boolean demoMode) {
        if (context != null) {
            preferences(context).edit().putBoolean(KEY_DEMO_MODE, demoMode).commit();
        }
    }

    private static SharedPreferences preferences(Context context) {
        return context.getApplicationContext() != null
                ? context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                : context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
