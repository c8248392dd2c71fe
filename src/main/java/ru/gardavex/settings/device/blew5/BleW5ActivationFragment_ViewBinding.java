/*
 * ButterKnife binding that finds the turbo view, recycler view and fab in the inflated layout. It
 * assigns the first two to the fragment's fields and routes turbo and fab clicks to the fragment's
 * handlers. unbind reverses all of this once and throws if it is called again.
 */
package ru.gardavex.settings.device.blew5;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.gardavex.R;

public class BleW5ActivationFragment_ViewBinding implements Unbinder {
  private BleW5ActivationFragment target;

  private View turboClickView;

  private View fabClickView;

  @UiThread
  public BleW5ActivationFragment_ViewBinding(final BleW5ActivationFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing, and the message names the field and method
    // that needed it.
    view = Utils.findRequiredView(source, R.id.turbo, "field 'turboView' and method 'onTurboClick'");
    target.turboView = view;
    turboClickView = view;
    // The debouncing listener drops rapid repeat clicks before calling the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onTurboClick(clicked);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.bonded_recycler_view, "field 'recyclerView'", RecyclerView.class);
    // The fab has no field on the fragment, only a click handler, so just the listener reference
    // is kept.
    view = Utils.findRequiredView(source, R.id.fab, "method 'onFabClick'");
    fabClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFabClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BleW5ActivationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a second unbind throw.
    this.target = null;

    target.turboView = null;
    target.recyclerView = null;

    // Removing the listeners stops the views from holding the fragment through the click
    // callbacks.
    turboClickView.setOnClickListener(null);
    turboClickView = null;
    fabClickView.setOnClickListener(null);
    fabClickView = null;
  }
}
