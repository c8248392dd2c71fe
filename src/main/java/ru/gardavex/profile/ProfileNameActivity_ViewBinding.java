/*
 * Finds the three name fields and the progress view in the layout and assigns them to the
 * activity; unbind sets them back to null. Lookups start from the view passed in, or from the
 * window's decor view when the one-argument constructor is used.
 */
package ru.gardavex.profile;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import ru.gardavex.R;

public class ProfileNameActivity_ViewBinding implements Unbinder {
  private ProfileNameActivity target;

  @UiThread
  public ProfileNameActivity_ViewBinding(ProfileNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileNameActivity_ViewBinding(ProfileNameActivity target,
      View source) {
    this.target = target;

    // Each required lookup throws if its id is missing or, for the name fields, if the view is not
    // a TextInputLayout.
    target.firstNameView = Utils.findRequiredViewAsType(source, R.id.first_name, "field 'firstNameView'", TextInputLayout.class);
    target.lastNameView = Utils.findRequiredViewAsType(source, R.id.last_name, "field 'lastNameView'", TextInputLayout.class);
    target.middleNameView = Utils.findRequiredViewAsType(source, R.id.middle_name, "field 'middleNameView'", TextInputLayout.class);
    // Any View type is accepted here, since the activity only changes its visibility.
    target.progressView = Utils.findRequiredView(source, R.id.progress, "field 'progressView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileNameActivity target = this.target;
    // Guards against clearing twice, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.firstNameView = null;
    target.lastNameView = null;
    target.middleNameView = null;
    // After this the activity must not touch its bound views.
    target.progressView = null;
  }
}
