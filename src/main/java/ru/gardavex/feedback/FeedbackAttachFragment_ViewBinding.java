/*
 * Binds the fragment's image view and progress bar by id from the inflated layout, and clears them
 * again on unbind.
 */
package ru.gardavex.feedback;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.gardavex.R;

public class FeedbackAttachFragment_ViewBinding implements Unbinder {
  private FeedbackAttachFragment target;

  @UiThread
  public FeedbackAttachFragment_ViewBinding(FeedbackAttachFragment target, View source) {
    this.target = target;

    // Required lookups throw if the id is absent or the view has the wrong type, so a layout
    // missing either view fails at bind time.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.feedback_view_attach_image, "field 'imageView'", ImageView.class);
    target.progressBar = Utils.findRequiredView(source, android.R.id.progress, "field 'progressBar'");
  }

  @Override
  public void unbind() {
    FeedbackAttachFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.progressBar = null;
  }
}
