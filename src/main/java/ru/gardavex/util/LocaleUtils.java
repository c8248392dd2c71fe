/*
 * Tells whether the default locale's country code is exactly RU; any error is logged and read as
 * false.
 */
package ru.gardavex.util;

import java.util.Locale;

import ru.gardavex.log.SLog;

public class LocaleUtils {

    private static final String TAG = "LocaleUtils";

    private static final String RU = "RU";

    public static boolean isRussia() {
        try {
            // The comparison is case-sensitive, and a locale with no country gives false.
            return Locale.getDefault().getCountry().equals(RU);
        } catch (Throwable exception) {
            SLog.e(TAG, "[isRussia] failed: %s", exception);
        }
        return false;
    }

}
