/*
 * Looks up the company-name field and the progress view in the activity's layout and stores them
 * in its fields; unbind clears them again. The one-argument constructor searches from the window's
 * decor view, so it works only after setContentView.
 */
package ru.gardavex.profile;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import ru.gardavex.R;

public class ProfileCompanyActivity_ViewBinding implements Unbinder {
  private ProfileCompanyActivity target;

  @UiThread
  public ProfileCompanyActivity_ViewBinding(ProfileCompanyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileCompanyActivity_ViewBinding(ProfileCompanyActivity target,
      View source) {
    this.target = target;

    // Throws if the view is missing from the layout or is not a TextInputLayout, and names the
    // field in the message.
    target.companyNameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'companyNameView'", TextInputLayout.class);
    target.progressView = Utils.findRequiredView(source, R.id.progress, "field 'progressView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileCompanyActivity target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.companyNameView = null;
    target.progressView = null;
  }
}
