/*
 * Builds a "brand | model | hardware | Android release" string from Build, wraps it in a
 * WearStatsEvent and fires it through the given manager.
 */
package ru.gardavex.wear;

import android.os.Build;

public class WearStatsUtil {
    private static final String TAG = WearStatsUtil.class.getSimpleName();

    public static void sendStats(WearManager manager) {
        String stats = Build.BRAND + " | " + Build.MODEL + " | " + Build.HARDWARE + " | " + Build.VERSION.RELEASE;
        WearStatsEvent event = new WearStatsEvent.Builder().setStats(stats).build();
        manager.fire(event);
    }

}
