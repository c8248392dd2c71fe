/*
 * Looks up the email input layout and the progress view by id in the activity's window and stores
 * them in its fields. It fails with the quoted description if either is missing, or if emailView
 * is not a TextInputLayout. unbind clears both fields and may run only once, because a second call
 * throws.
 */
package ru.gardavex.profile;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import ru.gardavex.R;

public class ContactsAddEmailActivity_ViewBinding implements Unbinder {
  private ContactsAddEmailActivity target;

  public ContactsAddEmailActivity_ViewBinding(ContactsAddEmailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ContactsAddEmailActivity_ViewBinding(ContactsAddEmailActivity target, View source) {
    this.target = target;

    target.emailView = Utils.findRequiredViewAsType(source, R.id.email, "field 'emailView'", TextInputLayout.class);
    target.progressView = Utils.findRequiredView(source, R.id.progress, "field 'progressView'");
  }

  @Override
  public void unbind() {
    ContactsAddEmailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailView = null;
    target.progressView = null;
  }
}
