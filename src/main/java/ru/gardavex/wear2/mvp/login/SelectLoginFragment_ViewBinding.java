/*
 * Finds the two option layouts in the inflated view, fails if either is missing, and assigns them
 * to the fragment's fields. unbind clears those fields.
 */
package ru.gardavex.wear2.mvp.login;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.gardavex.R;

public class SelectLoginFragment_ViewBinding implements Unbinder {
  private SelectLoginFragment target;

  public SelectLoginFragment_ViewBinding(SelectLoginFragment target, View source) {
    this.target = target;

    target.openOnPhone = Utils.findRequiredViewAsType(source, R.id.open_on_phone, "field 'openOnPhone'", LinearLayout.class);
    target.enterPin = Utils.findRequiredViewAsType(source, R.id.enter_pin, "field 'enterPin'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SelectLoginFragment target = this.target;
    // A second unbind call fails, because the first call sets the target reference to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.openOnPhone = null;
    target.enterPin = null;
  }
}
