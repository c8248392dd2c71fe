/*
 * Connects the fields of a ServiceUnavailableView to views found by id under a source view, and
 * sets them back to null on unbind. The two-argument constructor does all the lookups. Each
 * binding object can be unbound only once.
 */
package ru.gardavex.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.gardavex.R;

public class ServiceUnavailableView_ViewBinding implements Unbinder {
  private ServiceUnavailableView target;

  /**
   * Searches the target itself for the child views, so the target must already hold its inflated
   * children when this runs.
   */
  public ServiceUnavailableView_ViewBinding(ServiceUnavailableView target) {
    this(target, target);
  }

  /**
   * If an id is missing under source, the required lookups throw an exception that names the
   * field. The AsType lookups also cast the found view to the stated widget class.
   */
  public ServiceUnavailableView_ViewBinding(ServiceUnavailableView target, View source) {
    this.target = target;

    target.messageView = Utils.findRequiredViewAsType(source, R.id.service_unavailable_message, "field 'messageView'", TextView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.service_unavailable_title, "field 'titleView'", TextView.class);
    target.expandButton = Utils.findRequiredViewAsType(source, R.id.service_unavailable_expand_button, "field 'expandButton'", ImageView.class);
    target.messageSpan = Utils.findRequiredView(source, R.id.service_unavailable_message_span, "field 'messageSpan'");
    target.background = Utils.findRequiredView(source, R.id.service_unavailable_background, "field 'background'");
    target.closeButton = Utils.findRequiredViewAsType(source, R.id.service_unavailable_close_button, "field 'closeButton'", Button.class);
  }

  @Override
  public void unbind() {
    ServiceUnavailableView target = this.target;
    // A second unbind call lands here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageView = null;
    target.titleView = null;
    target.expandButton = null;
    target.messageSpan = null;
    target.background = null;
    target.closeButton = null;
  }
}
