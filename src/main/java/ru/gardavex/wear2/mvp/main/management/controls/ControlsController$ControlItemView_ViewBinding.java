/*
 * Attaches the three views of a control row to a ControlItemView and detaches them again. The
 * constructor looks each view up by id in the source view, and Utils fails if a view is absent or
 * of the wrong type. unbind nulls the fields and may run only once.
 */
package ru.gardavex.wear2.mvp.main.management.controls;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.gardavex.R;
import ru.gardavex.wear2.mvp.main.management.ActionButton;

public class ControlsController$ControlItemView_ViewBinding implements Unbinder {
  private ControlsController.ControlItemView target;

  public ControlsController$ControlItemView_ViewBinding(ControlsController.ControlItemView target, View source) {
    this.target = target;

    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    target.actionButton = Utils.findRequiredViewAsType(source, R.id.action_btn, "field 'actionButton'", ActionButton.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.text_view, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    ControlsController.ControlItemView target = this.target;
    // The target is dropped on the first call, so a second unbind finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.actionButton = null;
    target.textView = null;
  }
}
