/*
 * Formats Date values to text of the form yyyy-MM-dd HH:mm:ss in the GMT-0 zone, and parses such
 * text back. Both methods share one static SimpleDateFormat and lock on it, because that class
 * keeps mutable state between calls.
 */
package ru.gardavex.slnet.api.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Утилита форматирования дат c GMT-0.
 */
public class GreenwichDateUtil {

  public static final DateFormat SL_API_DATE_FORMAT =
      new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

  static {
    // Runs once at class load, before either method can be called, so the host's default time zone
    // never affects the output.
    SL_API_DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("GMT-0"));
  }

  /**
   * @param date для форматирования.
   * @return формат: yyyy-MM-dd HH:mm:ss
   */
  public static String formatAPIDate(Date date) {
    synchronized (SL_API_DATE_FORMAT) {
      return SL_API_DATE_FORMAT.format(date);
    }
  }

  public static Date parseAPIDate(String dateAsString) throws ParseException {
    synchronized (SL_API_DATE_FORMAT) {
      return SL_API_DATE_FORMAT.parse(dateAsString);
    }
  }
}
