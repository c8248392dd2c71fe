/* Stand-in for the Wearable Support Library's FragmentGridPagerAdapter (not served): each page is an
 * android.app.Fragment added to the pager (its container id) through the given FragmentManager. */
package android.support.wearable.view;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

public abstract class FragmentGridPagerAdapter extends GridPagerAdapter {

    private final FragmentManager fragmentManager;
    private final Map<Point, String> tags = new HashMap<>();
    private FragmentTransaction transaction;

    public FragmentGridPagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    public abstract Fragment getFragment(int row, int column);

    public long getFragmentId(int row, int column) {
        return ((long) row << 32) | column;
    }

    public Fragment findExistingFragment(int row, int column) {
        String tag = tags.get(new Point(column, row));
        return tag != null ? fragmentManager.findFragmentByTag(tag) : null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int row, int column) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        String tag = "android:switcher:" + container.getId() + ":" + getFragmentId(row, column);
        // A new fragment is always requested from getFragment, while the library first reuses a
        // fragment already held under the same tag.
        Fragment fragment = getFragment(row, column);
        transaction.add(container.getId(), fragment, tag);
        tags.put(new Point(column, row), tag);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int row, int column, Object object) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        transaction.remove((Fragment) object);
        tags.remove(new Point(column, row));
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null && !fragmentManager.isDestroyed()) {
            transaction.commitAllowingStateLoss();
            transaction = null;
            try {
                fragmentManager.executePendingTransactions();
            } catch (IllegalStateException ignored) {
                // inside another transaction: it runs when that one ends
            }
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
