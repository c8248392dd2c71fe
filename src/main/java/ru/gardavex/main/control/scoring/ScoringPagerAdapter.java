package ru.gardavex.main.control.scoring;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The scoring screen's pages: driving quality first, then the history chart. FragmentPagerAdapter
 * tags its pages "android:switcher:&lt;pager id&gt;:&lt;position&gt;", which ScoringActivity looks up.
 */
public class ScoringPagerAdapter extends FragmentPagerAdapter {

    private static final int INDEX_QUALITY = 0;
    private static final int INDEX_HISTORY = 1;
    private static final int NUM_ITEMS = 2;

    public ScoringPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case INDEX_QUALITY:
                return ScoringQualityFragment.newInstance();
            case INDEX_HISTORY:
                return ScoringHistoryFragment.newInstance();
            default:
                throw new IllegalArgumentException("No scoring page at " + position);
        }
    }

    @Override
    public int getCount() {
        return NUM_ITEMS;
    }
}
