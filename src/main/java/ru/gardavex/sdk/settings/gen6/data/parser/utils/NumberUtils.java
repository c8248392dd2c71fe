/*
 * Parses integer strings with C-style prefixes (0x for hexadecimal, a leading 0 for octal,
 * otherwise decimal) and returns null instead of throwing.
 */
package ru.gardavex.sdk.settings.gen6.data.parser.utils;

import ru.gardavex.log.SLog;

public class NumberUtils {

    private static final String TAG = "NumberUtils";

    private static final String PREFIX_HEX = "0x";
    private static final String PREFIX_OCT = "0";

    private static final int RADIX_HEX = 16;
    private static final int RADIX_OCT = 8;

    public static Integer parseInt(String str) {
        try {
            if (str.startsWith(PREFIX_HEX) && str.length() > PREFIX_HEX.length()) {
                str = str.substring(PREFIX_HEX.length());

                return Integer.valueOf(str, RADIX_HEX);
            } else if (str.startsWith(PREFIX_OCT) && str.length() > PREFIX_OCT.length()) {
                str = str.substring(PREFIX_OCT.length());

                return Integer.valueOf(str, RADIX_OCT);
            }

            return Integer.valueOf(str);
        } catch (Throwable t) {
            SLog.e(TAG, "[parseInt] failed: %s", t);
            // Bad digits, overflow and null input all end here.
            return null;
        }
    }
}
