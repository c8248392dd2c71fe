/*
 * Holds two maps: original values loaded in bulk and new values put one by one. Reads return the
 * new value in preference to the original, and dirty checks compare the two. Each putNewValue is
 * announced to listeners in registration order.
 */
package ru.gardavex.sdk.settings.gen6.data.context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ValueHolderImpl implements ValueHolder {
  private final List<Listener> listeners = new ArrayList<>();

  private final Map<String, Object> origValues = new HashMap<>();
  private final Map<String, Object> newValues = new HashMap<>();

  ValueHolderImpl() {
  }

  @Override
  public void putOrigValues(final Map<String, Object> origValues) {
    // Merges into the existing originals: keys absent from the argument keep their earlier values.
    this.origValues.putAll(origValues);
  }

  @Override
  public boolean hasOrigValues() {
    return !origValues.isEmpty();
  }

  @Override
  public Map<String, Object> getNewValues() {
    // A read-only view that still reflects later puts and clears.
    return Collections.unmodifiableMap(newValues);
  }

  @Override
  public void clearNewValues() {
    newValues.clear();
  }

  @Override
  public boolean isDirty(final String fieldId) {
    final Object origValue = origValues.get(fieldId);
    final Object newValue = newValues.get(fieldId);

    // No value on either side is clean. An original with no new value, or with a null one, is
    // clean. A new value with no original is dirty. Otherwise equals decides: original 5 with new
    // 5 is clean, and with new 7 it is dirty.
    if (origValue == null && newValue == null) {
      return false;
    }

    if (origValue != null && newValue == null) {
      return false;
    }

    if (origValue == null) {
      return true;
    }

    return !origValue.equals(newValue);
  }

  @Override
  public boolean isDirty() {
    if (newValues.isEmpty()) {
      return false;
    }

    // Only ids that have a new value can be dirty, so only those are checked.
    for (final String eachField : newValues.keySet()) {
      if (isDirty(eachField)) {
        return true;
      }
    }

    return false;
  }

  @Override
  public void putNewValue(final String fieldId, final Object value) {
    newValues.put(fieldId, value);
    notifyListeners(fieldId, value);
  }

  @Override
  public Object getValue(final String id) {
    final Object value = newValues.get(id);

    // A null new value falls back to the original.
    if (value == null) {
      return origValues.get(id);
    }

    return value;
  }

  @Override
  public Object getOrigValue(String fieldId) {
    return origValues.get(fieldId);
  }

  @SuppressWarnings("unchecked")
  @Override
  public <T> T getValue(final String id, final Class<T> clazz) {
    final Object value = newValues.get(id);

    if (value == null) {
      return (T) origValues.get(id);
    }

    return (T) value;
  }

  @Override
  public void addListener(final Listener listener) {
    listeners.add(listener);
  }

  @Override
  public void removeListener(final Listener listener) {
    listeners.remove(listener);
  }

  private void notifyListeners(final String id, final Object value) {
    for (final Listener each : listeners) {
      each.onValueChanged(id, value);
    }
  }
}
