/*
 * Connects RegBleS6Activity to its layout. The constructor finds the turbo, recycler and fab
 * views, stores the first two in the activity's fields, and attaches debounced click listeners
 * that call onTurboClick and onFabClick. unbind reverses this and may run only once.
 */
package ru.gardavex.settings.device.bles6;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.gardavex.R;

public class RegBleS6Activity_ViewBinding implements Unbinder {
  private RegBleS6Activity target;

  private View turboClickView;

  private View fabClickView;

  public RegBleS6Activity_ViewBinding(RegBleS6Activity target) {
    // Uses the window's decor view as the root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public RegBleS6Activity_ViewBinding(final RegBleS6Activity target, View source) {
    this.target = target;

    View view;
    // A missing id fails here, and the description names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.turbo, "field 'turboView' and method 'onTurboClick'");
    target.turboView = view;
    turboClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onTurboClick(v);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.fab, "method 'onFabClick'");
    fabClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onFabClick(v);
      }
    });
  }

  @Override public void unbind() {
    RegBleS6Activity target = this.target;
    // The first call clears target, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.turboView = null;
    target.recyclerView = null;

    turboClickView.setOnClickListener(null);
    turboClickView = null;
    fabClickView.setOnClickListener(null);
    fabClickView = null;
  }
}
