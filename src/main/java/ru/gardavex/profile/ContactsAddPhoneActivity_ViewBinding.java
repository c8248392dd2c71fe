/*
 * Binds ContactsAddPhoneActivity's phone input layout, phone hint text and progress view to its
 * fields, and sets them back to null on unbind.
 */
package ru.gardavex.profile;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import ru.gardavex.R;

public class ContactsAddPhoneActivity_ViewBinding implements Unbinder {
  private ContactsAddPhoneActivity target;

  public ContactsAddPhoneActivity_ViewBinding(ContactsAddPhoneActivity target) {
    // With no explicit root, views are looked up in the activity window's decor view, which
    // contains the whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  public ContactsAddPhoneActivity_ViewBinding(ContactsAddPhoneActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted field name
    // goes into that error message.
    target.phoneView = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phoneView'", TextInputLayout.class);
    target.phoneHintView = Utils.findRequiredViewAsType(source, R.id.phone_hint, "field 'phoneHintView'", TextView.class);
    target.progressView = Utils.findRequiredView(source, R.id.progress, "field 'progressView'");
  }

  @Override
  public void unbind() {
    ContactsAddPhoneActivity target = this.target;
    // A second unbind throws, because target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneView = null;
    target.phoneHintView = null;
    target.progressView = null;
  }
}
