/*
 * Feeds a ViewPager from a fixed list of views: instantiateItem attaches the view at a position
 * and returns it as that page's key, destroyItem detaches it again, and isViewFromObject matches
 * by identity.
 */
package ru.gardavex.main.control.action;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pages over views inflated by the caller (not attached): each page adds its view to the pager.
 */
public class CarActionPagerAdapter extends PagerAdapter {

    /**
     * Kept by reference, not copied, so after changing this list the owner must call
     * notifyDataSetChanged on the adapter.
     */
    private final List<View> pages;

    public CarActionPagerAdapter(List<View> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = pages.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
