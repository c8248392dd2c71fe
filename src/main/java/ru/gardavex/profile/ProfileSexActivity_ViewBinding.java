/*
 * Connects ProfileSexActivity to its layout. The constructor looks up the progress view and the
 * male and female buttons, and attaches click listeners that call onMale and onFemale. It keeps
 * references to the two buttons so that unbind can detach those listeners and clear every field it
 * set.
 */
package ru.gardavex.profile;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.gardavex.R;

public class ProfileSexActivity_ViewBinding implements Unbinder {
  private ProfileSexActivity target;

  private View view7f090287;

  private View view7f0901e4;

  public ProfileSexActivity_ViewBinding(ProfileSexActivity target) {
    // With no explicit root, the views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ProfileSexActivity_ViewBinding(final ProfileSexActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the given description if the id is missing, so a binding never
    // leaves a null field behind.
    target.progressView = Utils.findRequiredView(source, R.id.progress, "field 'progressView'");
    view = Utils.findRequiredView(source, R.id.male, "method 'onMale'");
    view7f090287 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMale(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.female, "method 'onFemale'");
    view7f0901e4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFemale(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ProfileSexActivity target = this.target;
    // A second unbind call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressView = null;

    view7f090287.setOnClickListener(null);
    view7f090287 = null;
    view7f0901e4.setOnClickListener(null);
    view7f0901e4 = null;
  }
}
