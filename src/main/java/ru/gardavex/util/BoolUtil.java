/*
 * Converts nullable Boolean or Integer values to a primitive boolean, where null and integer 0
 * give false.
 */
package ru.gardavex.util;

public class BoolUtil {

  public static boolean getValue(Boolean bool) {
    return (bool == null) ? false : bool.booleanValue();
  }

  public static boolean getValue(Integer bool) {
    return (bool == null || bool == 0) ? false : true;
  }

}
