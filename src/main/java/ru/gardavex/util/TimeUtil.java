/*
 * Formats seconds as "s" under a minute, otherwise "m:ss"; 125 gives "2:05".
 */
package ru.gardavex.util;

public class TimeUtil {

    public static String toString(long s) {
        if (s < 60)
            return Long.toString(s);

        long m = s / 60;
        s = s % 60;

        return m + ":" + (s < 10 ? "0" + s : Long.toString(s));
    }
}
