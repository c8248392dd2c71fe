/*
 * Binds FeedbackComposeActivity's two text inputs, image grid and progress view by id, and
 * resolves its fallback summary string; unbind clears the view fields and the target.
 */
package ru.gardavex.feedback;

import android.content.Context;
import android.view.View;
import android.widget.GridView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import ru.gardavex.R;

public class FeedbackComposeActivity_ViewBinding implements Unbinder {
  private FeedbackComposeActivity target;

  /**
   * Without a source view, the window's decor view is the search root, so ids anywhere in the
   * activity's layout are found.
   */
  @UiThread
  public FeedbackComposeActivity_ViewBinding(FeedbackComposeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackComposeActivity_ViewBinding(FeedbackComposeActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type.
    target.feedbackHeader = Utils.findRequiredViewAsType(source, R.id.feedback_compose_header, "field 'feedbackHeader'", TextInputLayout.class);
    target.feedbackBody = Utils.findRequiredViewAsType(source, R.id.feedback_compose_text, "field 'feedbackBody'", TextInputLayout.class);
    target.pictureGridView = Utils.findRequiredViewAsType(source, R.id.feedback_grid_view, "field 'pictureGridView'", GridView.class);
    target.progressView = Utils.findRequiredView(source, android.R.id.progress, "field 'progressView'");

    Context context = source.getContext();
    // The string is read once, at bind time, from the source view's context; unbind leaves it in
    // place, unlike the view fields.
    target.helloStarLine = context.getResources().getString(R.string.hello_starline);
  }

  @Override
  public void unbind() {
    FeedbackComposeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.feedbackHeader = null;
    target.feedbackBody = null;
    target.pictureGridView = null;
    target.progressView = null;
  }
}
