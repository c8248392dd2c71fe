/*
 * Supplies the wearable navigation drawer with tabs held in an ordered list, which the caller
 * fills through add. The drawer asks for each position's title and icon, resolved from the tab's
 * resource IDs, and selecting a position swaps the content frame to a fresh fragment from that
 * tab. The tab getters are factories that return a new tab object on each call.
 */
package ru.gardavex.wear2.mvp.main;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.wearable.view.drawer.WearableNavigationDrawer;

import java.util.ArrayList;
import java.util.List;

import ru.gardavex.R;
import ru.gardavex.wear2.mvp.main.management.controls.ControlsFragment;
import ru.gardavex.wear2.mvp.main.management.services.ServicesFragment;
import ru.gardavex.wear2.mvp.settings.SettingsFragment;

public class NavigationAdapter extends WearableNavigationDrawer.WearableNavigationDrawerAdapter {
    private static final String TAG = "NavigationAdapter";
    private final Context context;
    private final FragmentManager fm;
    /**
     * Positions are indexes into this list in add order; an index past its size throws from the
     * getters.
     */
    private final List<TabItem> tabItems;

    public NavigationAdapter(Context context, FragmentManager manager) {
        this.context = context;
        this.fm = manager;
        tabItems = new ArrayList<>();
    }

    public void add(TabItem tabItem) {
        tabItems.add(tabItem);
    }

    @Override
    public String getItemText(int pos) {
        // Title and icon are looked up from resources each time the drawer asks.
        return context.getResources().getString(tabItems.get(pos).getTitle());
    }

    @Override
    public Drawable getItemDrawable(int pos) {
        return context.getResources().getDrawable(tabItems.get(pos).getDrawable(), null);
    }

    @Override
    public void onItemSelected(int pos) {
        // Each selection builds a new fragment instance; commitAllowingStateLoss lets a selection
        // made after the activity saved its state go through without throwing, though that change
        // is lost on restore.
        fm.beginTransaction()
                .replace(R.id.content_frame, tabItems.get(pos).getFragment())
                .commitAllowingStateLoss();
    }

    @Override
    public int getCount() {
        return tabItems.size();
    }

    public TabItem getServicesTab() {
        return new ServicesTab();
    }

    private static class ServicesTab extends TabItem {
        Fragment getFragment() {
            return ServicesFragment.newInstance();
        }

        int getDrawable() {
            return R.drawable.ic_assignment;
        }

        @Override
        int getTitle() {
            return R.string.nav_services;
        }
    }

    public TabItem getControlsTab() {
        return new ControlsTab();
    }

    static class ControlsTab extends TabItem {
        Fragment getFragment() {
            return ControlsFragment.newInstance();
        }

        int getDrawable() {
            return R.drawable.ic_directions_car;
        }

        @Override
        int getTitle() {
            return R.string.nav_controls;
        }
    }

    public TabItem getSettingsTab() {
        return new SettingsTab();
    }

    private static class SettingsTab extends TabItem {
        Fragment getFragment() {
            return SettingsFragment.newInstance();
        }

        int getDrawable() {
            return R.drawable.ic_settings;
        }

        @Override
        int getTitle() {
            return R.string.nav_settings;
        }
    }

    /**
     * Each tab returns resource IDs for its string title and drawable icon, plus a factory for its
     * fragment.
     */
    abstract static class TabItem {
        abstract Fragment getFragment();
        abstract int getDrawable();
        abstract int getTitle();
    }
}
