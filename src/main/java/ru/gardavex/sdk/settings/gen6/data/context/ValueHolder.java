/*
 * Declares storage for original and edited values per field id, with dirty checks and listeners
 * told of each new value.
 */
package ru.gardavex.sdk.settings.gen6.data.context;

import java.util.Map;

public interface ValueHolder {
  void putOrigValues(Map<String, Object> origValues);

  boolean hasOrigValues();

  Map<String, Object> getNewValues();

  void clearNewValues();

  boolean isDirty(String fieldId);

  boolean isDirty();

  void putNewValue(String fieldId, Object value);

  Object getValue(String fieldId);

  Object getOrigValue(String fieldId);

  <T> T getValue(String fieldId, Class<T> clazz);

  void addListener(Listener listener);

  void removeListener(Listener listener);

  interface Listener {
    /**
     * Receives the id and the value that was just put.
     */
    void onValueChanged(String id, Object value);
  }
}
