/*
 * Keeps an enabled flag per id in a map and pushes each change synchronously to the registered
 * listeners, in registration order; any id that was never set counts as enabled.
 */
package ru.gardavex.sdk.settings.gen6.data.context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EnabledHolderImpl implements EnabledHolder {
  private final Map<String, Boolean> enabledMap = new HashMap<>();
  private final List<Listener> listeners = new ArrayList<>();

  @Override
  public void setEnabled(final String id, final boolean enabled) {
    // The value is stored and then announced even when it equals the stored one, so listeners can
    // get repeated events; storing first lets a listener read the new state.
    enabledMap.put(id, enabled);
    notifyListeners(id, enabled);
  }

  @Override
  public boolean isEnabled(final String id) {
    final Boolean enabled = enabledMap.get(id);
    // An id never passed to setEnabled gives true.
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
      each.onEnabledChanged(id, currentState);
    }
  }
}
