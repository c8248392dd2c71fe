/*
 * Wires the old, new and confirm password fields and the progress view of ProfilePasswordActivity
 * to their layout ids, and clears them on unbind. The one-argument constructor passes the window's
 * decor view to the two-argument one, which searches from the given root view.
 */
package ru.gardavex.profile;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import ru.gardavex.R;

public class ProfilePasswordActivity_ViewBinding implements Unbinder {
  private ProfilePasswordActivity target;

  @UiThread
  public ProfilePasswordActivity_ViewBinding(ProfilePasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfilePasswordActivity_ViewBinding(ProfilePasswordActivity target,
      View source) {
    this.target = target;

    // Throws when the id is missing or the view is not a TextInputLayout, so a layout without
    // these fields fails at bind time rather than on first use.
    target.oldPassView = Utils.findRequiredViewAsType(source, R.id.old_pass, "field 'oldPassView'", TextInputLayout.class);
    target.newPassView = Utils.findRequiredViewAsType(source, R.id.new_pass, "field 'newPassView'", TextInputLayout.class);
    target.newPassReView = Utils.findRequiredViewAsType(source, R.id.new_pass_re, "field 'newPassReView'", TextInputLayout.class);
    // Any View type is accepted here, since the activity only changes its visibility.
    target.progressView = Utils.findRequiredView(source, R.id.progress, "field 'progressView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfilePasswordActivity target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields removes the activity's references to its views.
    target.oldPassView = null;
    target.newPassView = null;
    target.newPassReView = null;
    target.progressView = null;
  }
}
