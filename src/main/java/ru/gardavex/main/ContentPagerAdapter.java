/*
 * Supplies the three page fragments of ContentFragment's pager in the order map (0), control (1),
 * history (2), with tab titles from string resources. FragmentPagerAdapter calls getItem only for
 * a page that has no existing fragment, so each call builds a fresh instance, and getCount limits
 * positions to 0 through 2.
 */
package ru.gardavex.main;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import ru.gardavex.R;
import ru.gardavex.main.control.ControlFragment;
import ru.gardavex.main.history.HistoryFragment;
import ru.gardavex.main.map.ProxyMapFragment;

public class ContentPagerAdapter extends FragmentPagerAdapter {
    /**
     * Used only to resolve page titles; ContentFragment passes the application context.
     */
    private final Context context;
    private final FragmentManager fm;
    /**
     * Bounds positions to 0, 1 and 2. ContentFragment's getIndex and its tag lookups rely on this
     * order.
     */
    private static final int NUM_ITEMS = 3;

    public ContentPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
        this.fm = fm;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                // Карта
                fragment = ProxyMapFragment.newInstance();
                break;

            case 1:
                // Управление
                fragment = ControlFragment.newInstance();
                break;

            case 2:
                // История
                fragment = HistoryFragment.newInstance();
                break;

            case 3:
                // Лог
                fragment = LogFragment.newInstance();
                break;
        }

        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // Any position not listed leaves the title null.
        String title = null;

        switch (position) {
            case 0:
                title = context.getResources().getString(R.string.content_map);
                break;

            case 1:
                title = context.getResources().getString(R.string.content_control);
                break;

            case 2:
                title = context.getResources().getString(R.string.content_history);
                break;

            case 3:
                title = context.getResources().getString(R.string.content_log);
                break;
        }

        return title;
    }

    @Override
    public int getCount() {
        return NUM_ITEMS;
    }
}
