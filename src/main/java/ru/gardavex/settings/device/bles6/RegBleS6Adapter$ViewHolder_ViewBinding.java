/*
 * Looks up the four text views of one list row by id and stores them in the holder's fields.
 * unbind clears those fields and throws if called twice.
 */
package ru.gardavex.settings.device.bles6;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.gardavex.R;

public class RegBleS6Adapter$ViewHolder_ViewBinding implements Unbinder {
  private RegBleS6Adapter.ViewHolder target;

  public RegBleS6Adapter$ViewHolder_ViewBinding(RegBleS6Adapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each id must exist in the row layout and refer to a TextView.
    target.addressView = Utils.findRequiredViewAsType(source, R.id.address, "field 'addressView'", TextView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameView'", TextView.class);
    target.bondView = Utils.findRequiredViewAsType(source, R.id.bond, "field 'bondView'", TextView.class);
    target.hidView = Utils.findRequiredViewAsType(source, R.id.hid, "field 'hidView'", TextView.class);
  }

  @Override public void unbind() {
    RegBleS6Adapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addressView = null;
    target.nameView = null;
    target.bondView = null;
    target.hidView = null;
  }
}
