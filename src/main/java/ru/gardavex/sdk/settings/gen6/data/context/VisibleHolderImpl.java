/*
 * Tracks a visibility flag per id and notifies listeners in registration order on every setVisible
 * call, even when the value is unchanged; any id not yet set counts as visible.
 */
package ru.gardavex.sdk.settings.gen6.data.context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VisibleHolderImpl implements VisibleHolder {
  private final Map<String, Boolean> visibilityMap = new HashMap<>();
  private final List<Listener> listeners = new ArrayList<>();

  @Override
  public void setVisible(final String id, final boolean visible) {
    visibilityMap.put(id, visible);

    // The map is updated before notifying, so a listener that calls isVisible sees the new state.
    notifyListeners(id, visible);
  }

  @Override
  public boolean isVisible(final String id) {
    final Boolean enabled = visibilityMap.get(id);
    // Absent entries default to true, so fields start out visible.
    return enabled != null ? enabled : true;
  }

  @Override
  public void addListener(final Listener listener) {
    if (listener != null) {
      listeners.add(listener);
    }
  }

  @Override
  public void removeListener(final Listener listener) {
    listeners.remove(listener);
  }

  private void notifyListeners(final String id, final boolean currentState) {
    for (final Listener each : listeners) {
      each.onVisibilityChanged(id, currentState);
    }
  }
}
