/*
 * Binds the views of DeviceListActivity into its annotated fields, searching from the window's
 * decor view, and clears them again on unbind. Each lookup is required, so a missing id or a view
 * of the wrong type throws during binding, with the field name in the message.
 */
package ru.gardavex.wear2.mvp.devicelist;

import android.support.wearable.view.WearableRecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.gardavex.R;

public class DeviceListActivity_ViewBinding implements Unbinder {
  private DeviceListActivity target;

  /**
   * Uses the activity's decor view as the search root, so setContentView must have run before this
   * constructor is called.
   */
  public DeviceListActivity_ViewBinding(DeviceListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeviceListActivity_ViewBinding(DeviceListActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_launcher_view, "field 'recyclerView'", WearableRecyclerView.class);
    target.loadingSpan = Utils.findRequiredView(source, R.id.loading_span, "field 'loadingSpan'");
    target.loadingSign = Utils.findRequiredViewAsType(source, R.id.loading_sign, "field 'loadingSign'", TextView.class);
    target.emptySpan = Utils.findRequiredView(source, R.id.empty_span, "field 'emptySpan'");
    target.noDevicesText = Utils.findRequiredViewAsType(source, R.id.no_devices_text, "field 'noDevicesText'", TextView.class);
    target.openLink = Utils.findRequiredViewAsType(source, R.id.open_link, "field 'openLink'", LinearLayout.class);
    target.logout = Utils.findRequiredViewAsType(source, R.id.logout, "field 'logout'", LinearLayout.class);
  }

  /**
   * Can run only once. The first call nulls target, so a second call throws, and afterwards every
   * bound field of the activity is null.
   */
  @Override
  public void unbind() {
    DeviceListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.loadingSpan = null;
    target.loadingSign = null;
    target.emptySpan = null;
    target.noDevicesText = null;
    target.openLink = null;
    target.logout = null;
  }
}
