/*
 * Sets ServicesFragment's recyclerView from a root view in the constructor and sets it back to
 * null in unbind, so the fragment keeps no view after that.
 */
package ru.gardavex.wear2.mvp.main.management.services;

import android.support.wearable.view.WearableRecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.gardavex.R;

public class ServicesFragment_ViewBinding implements Unbinder {
  private ServicesFragment target;

  /**
   * The list is required. Binding throws if services_fragment lacks recycler_launcher_view or it is
   * not a WearableRecyclerView.
   */
  public ServicesFragment_ViewBinding(ServicesFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_launcher_view, "field 'recyclerView'", WearableRecyclerView.class);
  }

  @Override
  public void unbind() {
    ServicesFragment target = this.target;
    // A second unbind finds the target already dropped and throws, so each binding can be unbound
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
