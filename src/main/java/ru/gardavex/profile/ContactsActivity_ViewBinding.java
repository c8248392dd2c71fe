/*
 * Binds ContactsActivity's views by id into its fields, wires the three floating buttons to its
 * click handlers, and undoes both in unbind. The constructor looks up each view under source and
 * fails with the quoted field description if one is missing or has the wrong type. Each clicked
 * button is also kept in a field of this class so that unbind can detach its listener later.
 * Clicks go through ButterKnife's DebouncingOnClickListener rather than a plain listener. unbind
 * may run only once, because it clears target first.
 */
package ru.gardavex.profile;

import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.gardavex.R;

public class ContactsActivity_ViewBinding implements Unbinder {
  private ContactsActivity target;

  private View view7f0901f7;

  private View view7f0901f9;

  private View view7f0901f8;

  public ContactsActivity_ViewBinding(ContactsActivity target) {
    // Uses the window's decor view as the search root, so every id bound below must be somewhere
    // in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  public ContactsActivity_ViewBinding(final ContactsActivity target, View source) {
    this.target = target;

    View view;
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.ptr_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.floatingBg = Utils.findRequiredView(source, R.id.floating_bg, "field 'floatingBg'");
    // The add button has a single listener that calls onBgClick and then onAddClick, in that
    // order, on each click.
    view = Utils.findRequiredView(source, R.id.floating_action_add, "field 'floatingActionBtn', method 'onBgClick', and method 'onAddClick'");
    target.floatingActionBtn = Utils.castView(view, R.id.floating_action_add, "field 'floatingActionBtn'", ImageButton.class);
    // Kept only so unbind can remove the listener; the target's own button fields are cleared
    // separately.
    view7f0901f7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBgClick(clicked);
        target.onAddClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.floating_action_add_phone, "field 'floatingPhoneBtn' and method 'onAddPhoneClick'");
    target.floatingPhoneBtn = Utils.castView(view, R.id.floating_action_add_phone, "field 'floatingPhoneBtn'", ImageButton.class);
    view7f0901f9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAddPhoneClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.floating_action_add_email, "field 'floatingEmailBtn' and method 'onAddEmailClick'");
    target.floatingEmailBtn = Utils.castView(view, R.id.floating_action_add_email, "field 'floatingEmailBtn'", ImageButton.class);
    view7f0901f8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAddEmailClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ContactsActivity target = this.target;
    // target is set to null right after this check, so a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
    target.floatingBg = null;
    target.floatingActionBtn = null;
    target.floatingPhoneBtn = null;
    target.floatingEmailBtn = null;

    // Removing the listeners drops the anonymous listeners, which hold target, from the views.
    view7f0901f7.setOnClickListener(null);
    view7f0901f7 = null;
    view7f0901f9.setOnClickListener(null);
    view7f0901f9 = null;
    view7f0901f8.setOnClickListener(null);
    view7f0901f8 = null;
  }
}
