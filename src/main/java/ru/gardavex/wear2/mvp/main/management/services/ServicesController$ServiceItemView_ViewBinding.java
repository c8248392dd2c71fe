/*
 * Connects a ServiceItemView's image, text and layout fields to the views with ids image_icon,
 * text_view and layout inside the row, and clears them on unbind. The constructor looks up each
 * view and fails if one is missing or of the wrong type.
 */
package ru.gardavex.wear2.mvp.main.management.services;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.gardavex.R;

public class ServicesController$ServiceItemView_ViewBinding implements Unbinder {
  private ServicesController.ServiceItemView target;

  public ServicesController$ServiceItemView_ViewBinding(ServicesController.ServiceItemView target,
      View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_icon, "field 'imageView'", ImageView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.text_view, "field 'textView'", TextView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ServicesController.ServiceItemView target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.textView = null;
    target.layout = null;
  }
}
