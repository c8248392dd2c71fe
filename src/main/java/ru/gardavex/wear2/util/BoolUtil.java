/*
 * Turns a nullable Boolean or Integer into a primitive, where null is false and any nonzero
 * integer is true.
 */
package ru.gardavex.wear2.util;

public class BoolUtil {

    public static boolean getValue(Boolean bool) {
        return bool == null ? false : bool;
    }

    public static boolean getValue(Integer value) {
        if (value == null) {
            return false;
        } else return value != 0;
    }

}
