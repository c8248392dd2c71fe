/*
 * Declares a per-id type lookup, filled either from memory views or from a ready id-to-type map.
 */
package ru.gardavex.sdk.settings.gen6.data.context;

import java.util.List;
import java.util.Map;

import ru.gardavex.sdk.settings.gen6.data.model.json.MemoryView;
import ru.gardavex.sdk.settings.gen6.data.model.json.valuetype.Type;

public interface ValueTypeHolder {
  void setMemoryViews(List<MemoryView> memoryViews);

  void setTypes(Map<String, Type<?>> types);

  Type<?> getType(String id);

  <T> Type<T> getType(String id, Class<T> clazz);
}
