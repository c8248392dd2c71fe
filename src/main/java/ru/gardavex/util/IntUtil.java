/*
 * Unboxes an Integer, mapping null to 0 instead of throwing.
 */
package ru.gardavex.util;

public class IntUtil {
    public static int getValue(final Integer value) {
        return value != null ? value : 0;
    }
}
