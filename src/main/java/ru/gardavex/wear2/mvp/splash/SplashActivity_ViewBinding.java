/*
 * Fills the splash activity's four view fields by looking each id up in a source view and checking
 * its type, and clears them again on unbind.
 */
package ru.gardavex.wear2.mvp.splash;

import android.support.wearable.view.BoxInsetLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.gardavex.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  public SplashActivity_ViewBinding(SplashActivity target) {
    // Uses the window's decor view as the lookup root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type fails here rather than at first use.
    target.loadingSign = Utils.findRequiredViewAsType(source, R.id.loading_sign, "field 'loadingSign'", TextView.class);
    target.errorMessage = Utils.findRequiredViewAsType(source, R.id.error_message, "field 'errorMessage'", TextView.class);
    target.optionsSpan = Utils.findRequiredViewAsType(source, R.id.options_span, "field 'optionsSpan'", BoxInsetLayout.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingSign = null;
    target.errorMessage = null;
    target.optionsSpan = null;
    target.backButton = null;
  }
}
