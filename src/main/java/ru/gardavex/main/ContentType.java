/*
 * The four kinds of main content: control, map, history and settings.
 */
package ru.gardavex.main;

public enum ContentType {

  CONTROL,
  MAP,
  HISTORY,
  SETTINGS,

}
