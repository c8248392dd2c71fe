/*
 * Pages through feedback attachment urls, one FeedbackAttachFragment per url; the page count is
 * the list size.
 */
package ru.gardavex.feedback;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class FeedbackImagePagerAdapter extends FragmentPagerAdapter {
    public static final String TAG = "FeedbackImagePagerAdapter";
    private final FragmentManager fm;
    private List<String> urls;

    public FeedbackImagePagerAdapter(FragmentManager fm, List<String> urls) {
        super(fm);
        this.urls = urls;
        this.fm = fm;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Builds a new attachment fragment for the url at this position.
        return FeedbackAttachFragment.newInstance(urls.get(position));
    }
}
