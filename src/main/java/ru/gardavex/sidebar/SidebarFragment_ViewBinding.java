/*
 * Connects SidebarFragment to its inflated layout. The constructor finds each view by id in the
 * root, casts it to the field's type and assigns it, then hooks four clickable views to the
 * fragment's handlers. unbind reverses this, nulling the fragment's view fields and detaching the
 * listeners, and it may run only once per binding.
 */
package ru.gardavex.sidebar;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.gardavex.R;

public class SidebarFragment_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; null marks the binding as already released.
   */
  private SidebarFragment target;

  /**
   * The clickable views are kept so unbind can remove their listeners after the fragment's fields
   * are nulled.
   */
  private View viewUserPic;

  private View viewRefresh;

  private View viewSearch;

  private View viewAddDevice;

  public SidebarFragment_ViewBinding(final SidebarFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an error when the id is missing or the view has another type;
    // the quoted text names the field in that error.
    target.stickyHeaderView = Utils.findRequiredViewAsType(source, R.id.header, "field 'stickyHeaderView'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.user_pic, "field 'userPicView' and method 'onUserPicClick'");
    target.userPicView = Utils.castView(view, R.id.user_pic, "field 'userPicView'", ImageView.class);
    viewUserPic = view;
    // DebouncingOnClickListener drops a click that follows the first too closely, so a double tap
    // runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onUserPicClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.refresh, "field 'refreshBtn' and method 'onRefreshClick'");
    target.refreshBtn = Utils.castView(view, R.id.refresh, "field 'refreshBtn'", ImageButton.class);
    viewRefresh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onRefreshClick(clicked);
      }
    });
    target.fullNameView = Utils.findRequiredViewAsType(source, R.id.full_name, "field 'fullNameView'", TextView.class);
    target.usernameView = Utils.findRequiredViewAsType(source, R.id.username, "field 'usernameView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.search, "field 'searchBtn' and method 'onSearchClick'");
    target.searchBtn = Utils.castView(view, R.id.search, "field 'searchBtn'", ImageButton.class);
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSearchClick(clicked);
      }
    });
    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", SearchView.class);
    target.swipeToRefresh = Utils.findRequiredViewAsType(source, R.id.ptr_layout, "field 'swipeToRefresh'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.add_device, "field 'addDeviceView' and method 'onAddClick'");
    // Declared as a plain View, so no cast is needed.
    target.addDeviceView = view;
    viewAddDevice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAddClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SidebarFragment target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stickyHeaderView = null;
    target.userPicView = null;
    target.refreshBtn = null;
    target.fullNameView = null;
    target.usernameView = null;
    target.searchBtn = null;
    target.searchView = null;
    target.swipeToRefresh = null;
    target.recyclerView = null;
    target.addDeviceView = null;

    // Listeners are removed because each one holds the fragment as its target.
    viewUserPic.setOnClickListener(null);
    viewUserPic = null;
    viewRefresh.setOnClickListener(null);
    viewRefresh = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;
    viewAddDevice.setOnClickListener(null);
    viewAddDevice = null;
  }
}
