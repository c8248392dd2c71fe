/*
 * Binds a LoginFragment to its layout. The constructor finds the popup menu button and the logo in
 * the source view and stores the button in the fragment. It routes the button's click to
 * popUpMenuClick and the logo's long click to onLogoLongClick. unbind undoes this once, clearing
 * the fragment field and both listeners.
 */
package ru.gardavex.auth;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.gardavex.R;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  private View popupMenuView;

  private View loginLogoView;

  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source; the description string names the
    // field and method for that error message.
    view = Utils.findRequiredView(source, R.id.popup_menu, "field 'popupMenu' and method 'popUpMenuClick'");
    target.popupMenu = Utils.castView(view, R.id.popup_menu, "field 'popupMenu'", ImageButton.class);
    popupMenuView = view;
    // The debouncing listener drops clicks that arrive right after an earlier one, so a rapid
    // double tap runs popUpMenuClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.popUpMenuClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_logo, "method 'onLogoLongClick'");
    loginLogoView = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLogoLongClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    // target is set to null on the first unbind, so a second call throws here instead of touching
    // already-cleared views.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.popupMenu = null;

    popupMenuView.setOnClickListener(null);
    popupMenuView = null;
    loginLogoView.setOnLongClickListener(null);
    loginLogoView = null;
  }
}
