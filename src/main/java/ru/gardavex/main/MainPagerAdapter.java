/*
 * Pager adapter for the main screen's four pages. It maps positions 0 to 3 to control, map,
 * history and device settings fragments and their titles, and findPosition translates a
 * ContentType into one of those positions. A fresh fragment instance is made for each getItem
 * call. getItemPosition answers POSITION_NONE, so every notifyDataSetChanged rebuilds all pages.
 */
package ru.gardavex.main;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import ru.gardavex.R;
import ru.gardavex.main.control.ControlFragment;
import ru.gardavex.main.history.HistoryFragment;
import ru.gardavex.main.map.GoogleMapFragment;
import ru.gardavex.main.map.MapView;
import ru.gardavex.settings.device.DeviceSettingsFragment;
import ru.gardavex.ui.FragmentStatePagerAdapter;

public class MainPagerAdapter extends FragmentStatePagerAdapter {
    public static final int INDEX_CONTROL = 0;
    public static final int INDEX_MAP = 1;
    /**
     * This index holds the history page, as both getItem and findPosition show.
     */
    public static final int INDEX_POSITION = 2;
    public static final int INDEX_SETTINGS = 3;

    /**
     * Must equal the number of INDEX_ constants; positions outside 0 to 3 make getItem and
     * getPageTitle return null.
     */
    private static final int NUM_ITEMS = 4;

    /**
     * Used only to read the page title strings.
     */
    private final Context context;
    private final FragmentManager fm;

    private Mode mode;

    public MainPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
        this.fm = fm;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case INDEX_CONTROL:
                return ControlFragment.newInstance();

            case INDEX_MAP:
                // The map page is always created in POSITION mode.
                return GoogleMapFragment.newInstance(MapView.Mode.POSITION);

            case INDEX_POSITION:
                return HistoryFragment.newInstance();

            case INDEX_SETTINGS:
                return DeviceSettingsFragment.newInstance();
        }

        return null;
    }

    @Override
    public int getCount() {
        return NUM_ITEMS;
    }

    @Override
    public int getItemPosition(Object object) {
        // Every existing page is reported as gone, so after notifyDataSetChanged the pager
        // destroys and recreates all page fragments.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case INDEX_CONTROL:
                return context.getResources().getString(R.string.content_control);

            case INDEX_MAP:
                return context.getResources().getString(R.string.content_map);

            case INDEX_POSITION:
                return context.getResources().getString(R.string.content_history);

            case INDEX_SETTINGS:
                return context.getResources().getString(R.string.content_settings);
        }

        return null;
    }

    /**
     * Returns -1 for any ContentType not listed, so callers must check before using the result as
     * a page index.
     */
    public int findPosition(ContentType contentType) {
        switch (contentType) {
            case CONTROL:
                return INDEX_CONTROL;

            case MAP:
                return INDEX_MAP;

            case HISTORY:
                return INDEX_POSITION;

            case SETTINGS:
                return INDEX_SETTINGS;

            default:
                return -1;
        }
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    /**
     * Only position 1, the map page, returns true.
     */
    public boolean isMap(int position) {
        switch (position) {
            case INDEX_MAP:
                return true;

            default:
                return false;
        }
    }
}
