/*
 * Attaches ControlsFragment's view fields to the views in its inflated layout and detaches them
 * again. The constructor looks up the action layout, the progress view with its icon and text, and
 * the recycler view by id, and Utils fails if a view is missing or of the wrong type. unbind nulls
 * all five fields and may run only once.
 */
package ru.gardavex.wear2.mvp.main.management.controls;

import android.support.wearable.view.WearableRecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.gardavex.R;
import ru.gardavex.wear2.mvp.main.management.ActionLayout;

public class ControlsFragment_ViewBinding implements Unbinder {
  private ControlsFragment target;

  public ControlsFragment_ViewBinding(ControlsFragment target, View source) {
    this.target = target;

    target.actionLayout = Utils.findRequiredViewAsType(source, R.id.action_layout, "field 'actionLayout'", ActionLayout.class);
    // This view is only checked for presence, since the field is a plain View.
    target.progressView = Utils.findRequiredView(source, R.id.progress, "field 'progressView'");
    target.progressIcon = Utils.findRequiredViewAsType(source, R.id.progress_icon, "field 'progressIcon'", ImageView.class);
    target.progressText = Utils.findRequiredViewAsType(source, R.id.progress_text, "field 'progressText'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_launcher_view, "field 'recyclerView'", WearableRecyclerView.class);
  }

  @Override
  public void unbind() {
    ControlsFragment target = this.target;
    // The target was dropped by the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionLayout = null;
    target.progressView = null;
    target.progressIcon = null;
    target.progressText = null;
    target.recyclerView = null;
  }
}
