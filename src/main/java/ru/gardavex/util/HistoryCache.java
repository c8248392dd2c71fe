/*
 * Looks up event descriptions in an in-memory two-level map, keyed first by event type ID and then
 * by description index. The constructor also opens a private preferences file.
 */
package ru.gardavex.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

import ru.gardavex.backend.api.library.events.model.EventDescription;

public class HistoryCache {

  public static final String STARLINE_LIBRARY = "starline_library";

  private SharedPreferences sharedPreferences;

  private Map<Integer, Map<Integer, EventDescription>> cache = new HashMap();

  public HistoryCache(Context context) {
    this.sharedPreferences = context.getSharedPreferences(this.STARLINE_LIBRARY, Context.MODE_PRIVATE);
  }

  /**
   * Returns null when either key is null, when the type has no entry, or when the index is missing
   * from that type's map.
   */
  public EventDescription getEventDescription(Integer eventTypeId, Integer descriptionIndex) {
    if (eventTypeId == null || descriptionIndex == null)
      return null;

    Map descriptions = (Map)this.cache.get(eventTypeId);
    if (descriptions == null)
      return null;
    return (EventDescription)descriptions.get(descriptionIndex);
  }

}
