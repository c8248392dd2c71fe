/*
 * Supplies a wearable grid pager with five pages in three rows: voice action and voice info, arm
 * and ignition actions, and a map page. The grid asks each cell, a Page object, for its fragment.
 * Page backgrounds come from a small LRU cache keyed by (column, row). On a miss the cache loads a
 * drawable and then refreshes it through a handler on the constructing thread's looper.
 */
package ru.gardavex.wear;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.util.LruCache;
import android.support.wearable.view.FragmentGridPagerAdapter;

import ru.gardavex.R;

public class WearAdapter extends FragmentGridPagerAdapter {
    public static final String TAG = WearAdapter.class.getSimpleName();
    /**
     * Indexed as PAGES[row][col]. The rows have different lengths (2, 2, 1), which getColumnCount
     * reports for each row.
     */
    private final Page[][] PAGES = {
            {new VoiceActionPage(), new VoiceInfoPage()},
            {new ArmActionPage(), new IgnActionPage()},
            {new MapActionPage()}
    };

    private Handler handler;
    /**
     * Holds at most PAGES.length (3) drawables, one count per entry, so moving around the five
     * pages evicts and reloads backgrounds. Keys are Point(column, row) and rely on Point's value
     * equality.
     */
    private LruCache<Point, Drawable> pageBackgrounds = new LruCache<Point, Drawable>(PAGES.length) {
        @Override
        protected Drawable create(final Point page) {
            // On a miss the drawable is returned at once and a second load is queued. When that
            // load runs, it stores the drawable and tells the pager that the background at (row =
            // y, column = x) changed. handler is assigned in the constructor, before any get can
            // reach here.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    pageBackgrounds.put(page, getBackground(page));
                    notifyPageBackgroundChanged(page.y, page.x);
                }
            });
            return getBackground(page);
        }
    };

    private final Context context;

    public WearAdapter(Context context, FragmentManager fm) {
        super(fm);
        handler = new Handler();
        this.context = context;
    }

    @Override
    public Fragment getFragment(int row, int col) {
        // A cell outside the grid, e.g. row 2, col 1, throws ArrayIndexOutOfBoundsException.
        Page page = PAGES[row][col];
        return page.getFragment();
    }

    @Override
    public Drawable getBackgroundForPage(int row, int column) {
        // Point takes x first, so the column goes in x and the row in y, the same order
        // getBackground and the queued refresh read.
        return pageBackgrounds.get(new Point(column, row));
    }

    @Override
    public int getRowCount() {
        return PAGES.length;
    }

    @Override
    public int getColumnCount(int row) {
        return PAGES[row].length;
    }

    /**
     * Only column 1 of row 1 (the ignition page) gets the gray background; every other cell gets
     * the light one.
     */
    private Drawable getBackground(Point page) {
        if (page.x == 1 && page.y == 1) {
            return context.getResources().getDrawable(R.drawable.background_gray);
        }
        return context.getResources().getDrawable(R.drawable.background_light);
    }

    private interface Page {
        Fragment getFragment();
    }

    private class VoiceInfoPage implements Page {

        @Override
        public Fragment getFragment() {
            return VoiceInfoFragment.newInstance();
        }
    }

    private class EmptyActionPage implements Page {
        @Override
        public Fragment getFragment() {
            return EmptyActionFragment.newInstance();
        }
    }

    private class VoiceActionPage implements Page {
        @Override
        public Fragment getFragment() {
            return VoiceActionFragment.newInstance();
        }
    }

    private class MapActionPage implements Page {

        @Override
        public Fragment getFragment() {
            return LocationFragment.newInstance();
        }
    }

    /**
     * Cell whose fragment is built from an action id and a layout resource; the subclasses below
     * fix both, e.g. ArmActionPage passes 1 and R.layout.action_arm.
     */
    private class ActionPage implements Page {
        final int actionId;
        final int resId;

        private ActionPage(int actionId, int resId) {
            this.actionId = actionId;
            this.resId = resId;
        }

        @Override
        public Fragment getFragment() {
            return ActionFragment.newInstance(actionId, resId);
        }
    }

    private class ArmActionPage extends ActionPage {
        private ArmActionPage() {
            super(1, R.layout.action_arm);
        }
    }

    private class IgnActionPage extends ActionPage {
        private IgnActionPage() {
            super(2, R.layout.action_ign);
        }
    }
}
