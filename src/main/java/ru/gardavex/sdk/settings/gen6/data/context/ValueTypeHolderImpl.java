/*
 * Builds an id-to-type map by walking memory views, their blocks and the blocks' fields, or takes
 * a ready map, and answers getType from it.
 */
package ru.gardavex.sdk.settings.gen6.data.context;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.gardavex.sdk.settings.gen6.data.model.json.Block;
import ru.gardavex.sdk.settings.gen6.data.model.json.Field;
import ru.gardavex.sdk.settings.gen6.data.model.json.MemoryView;
import ru.gardavex.sdk.settings.gen6.data.model.json.valuetype.Type;

public class ValueTypeHolderImpl implements ValueTypeHolder {
  /**
   * Null until setMemoryViews or setTypes runs, so getType needs one of them to run first.
   */
  private Map<String, Type<?>> fieldTypes;
  private List<MemoryView> memoryViews;

  @Override
  public void setMemoryViews(final List<MemoryView> memoryViews) {
    this.memoryViews = memoryViews;
    fieldTypes = extractFieldTypes(memoryViews);
  }

  @Override
  public void setTypes(final Map<String, Type<?>> types) {
    // The given map is kept by reference and replaces any types taken from memory views.
    fieldTypes = types;
  }

  @Override
  public Type<?> getType(final String id) {
    return fieldTypes.get(id);
  }

  @SuppressWarnings("unchecked")
  @Override
  public <T> Type<T> getType(final String id, final Class<T> clazz) {
    final Type<?> type = fieldTypes.get(id);
    // Unchecked cast: nothing here compares the type with clazz.
    return (Type<T>) type;
  }


  private Map<String, Type<?>> extractFieldTypes(final List<MemoryView> memoryViews) {
    // Null or empty input yields an immutable empty map, so getType then returns null for every
    // id.
    if (memoryViews == null || memoryViews.isEmpty()) {
      return Collections.emptyMap();
    }

    final Map<String, Type<?>> fieldTypes = new HashMap<>();

    for (final MemoryView memoryView : memoryViews) {

      if (memoryView == null || memoryView.getBlocks() == null) {
        continue;
      }

      final List<Block> blocks = memoryView.getBlocks();

      for (final Block block : blocks) {
        if (block == null || block.getFields() == null) {
          continue;
        }

        for (final Field field : block.getFields()) {
          // A later field with the same id replaces the earlier type.
          fieldTypes.put(field.getId(), field.getType());
        }

      }
    }

    return fieldTypes;
  }
}
