/*
 * ButterKnife binding that looks up MainActivity's views by id and writes them into its fields,
 * then clears them on unbind. Each lookup is required: a missing id or a view of the wrong type
 * throws IllegalStateException naming the field. The binding has to be made after the activity's
 * layout is set, and unbind may run only once.
 */
package ru.gardavex.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.google.android.material.appbar.AppBarLayout;

import ru.gardavex.R;
import ru.gardavex.ui.SLViewPager;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    // Searches the window's decor view, so it only works after setContentView has inflated the
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", ViewGroup.class);
    target.drawerSidebar = Utils.findRequiredViewAsType(source, R.id.left_sidebar, "field 'drawerSidebar'", FrameLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    // The toolbar id comes from the sdk module's resources, not the app's own R.
    target.toolbar = Utils.findRequiredViewAsType(source, ru.gardavex.sdk.R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.bottomNavigation = Utils.findRequiredViewAsType(source, R.id.bottom_navigation, "field 'bottomNavigation'", AHBottomNavigation.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.content_pager, "field 'viewPager'", SLViewPager.class);
    // Bound as a plain View with no type check, unlike the other fields.
    target.progressView = Utils.findRequiredView(source, android.R.id.progress, "field 'progressView'");
    // Both progress views reuse framework ids, so the layout must declare them with android: ids.
    target.progressTextView = Utils.findRequiredViewAsType(source, android.R.id.secondaryProgress, "field 'progressTextView'", TextView.class);
    target.stubView = Utils.findRequiredViewAsType(source, R.id.main_no_device, "field 'stubView'", TextView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Clearing target first makes any later unbind call fail here instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so code that still reads them after unbind
    // will fail.
    target.drawerLayout = null;
    target.contentLayout = null;
    target.drawerSidebar = null;
    target.appBarLayout = null;
    target.toolbar = null;
    target.bottomNavigation = null;
    target.viewPager = null;
    target.progressView = null;
    target.progressTextView = null;
    target.stubView = null;
  }
}
