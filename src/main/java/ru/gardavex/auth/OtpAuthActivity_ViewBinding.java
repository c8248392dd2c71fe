/*
 * Binds the seven views of OtpAuthActivity's layout to its fields and clears them again. The
 * one-argument constructor searches the window's decor view; the two-argument one searches any
 * given root. Every lookup is required, so a missing id or a view of the wrong type throws at bind
 * time. unbind nulls all fields and may run only once.
 */
package ru.gardavex.auth;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.gardavex.R;

public class OtpAuthActivity_ViewBinding implements Unbinder {
  private OtpAuthActivity target;

  public OtpAuthActivity_ViewBinding(OtpAuthActivity target) {
    // The decor view covers the whole window, so the content view must already be set, as
    // OtpAuthActivity does with setContentView before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  public OtpAuthActivity_ViewBinding(OtpAuthActivity target, View source) {
    this.target = target;

    // progressView is kept as a plain View, so no type check applies to it.
    target.progressView = Utils.findRequiredView(source, android.R.id.progress, "field 'progressView'");
    target.progressTextView = Utils.findRequiredViewAsType(source, android.R.id.secondaryProgress, "field 'progressTextView'", TextView.class);
    target.otpInfo = Utils.findRequiredViewAsType(source, R.id.otp_info, "field 'otpInfo'", TextView.class);
    target.otpPassword = Utils.findRequiredViewAsType(source, R.id.otp_password, "field 'otpPassword'", TextView.class);
    target.otpTimer = Utils.findRequiredViewAsType(source, R.id.otp_timer, "field 'otpTimer'", TextView.class);
    target.otpButton = Utils.findRequiredViewAsType(source, R.id.otp_action_button, "field 'otpButton'", Button.class);
    target.otpImage = Utils.findRequiredViewAsType(source, R.id.otp_image, "field 'otpImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    OtpAuthActivity target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind call throw.
    this.target = null;

    target.progressView = null;
    target.progressTextView = null;
    target.otpInfo = null;
    target.otpPassword = null;
    target.otpTimer = null;
    target.otpButton = null;
    target.otpImage = null;
  }
}
