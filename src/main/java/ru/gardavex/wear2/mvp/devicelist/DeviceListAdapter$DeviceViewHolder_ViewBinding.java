/*
 * Fills the row holder's layout, icon and text fields from the row view and nulls them on unbind.
 * Each lookup is required, so a missing id or a wrong view type throws and names the field.
 * Calling unbind a second time also throws.
 */
package ru.gardavex.wear2.mvp.devicelist;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.gardavex.R;

public class DeviceListAdapter$DeviceViewHolder_ViewBinding implements Unbinder {
  private DeviceListAdapter.DeviceViewHolder target;

  /**
   * Receives the holder and its itemView when the holder constructor calls ButterKnife.bind.
   */
  public DeviceListAdapter$DeviceViewHolder_ViewBinding(DeviceListAdapter.DeviceViewHolder target,
      View source) {
    this.target = target;

    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_icon, "field 'imageView'", ImageView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.text_view, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    DeviceListAdapter.DeviceViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.imageView = null;
    target.textView = null;
  }
}
