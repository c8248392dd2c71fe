/*
 * Lets callers look up a value type by id alone.
 */
package ru.gardavex.sdk.settings.gen6.data.context;

import ru.gardavex.sdk.settings.gen6.data.model.json.valuetype.Type;

public interface HasType {
  Type<?> getType(final String id);
}
