/*
 * Feeds a ViewPager with one centred TextView per Item. The view is created in instantiateItem and
 * removed in destroyItem. setItems copies the caller's items into the adapter's own list and tells
 * the pager the data changed.
 */
package ru.gardavex.main.map.track;

import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One page per track section: its name, its length and its start and end times.
 */
public class ViewPagerAdapter extends PagerAdapter {

    public static class Item {
        public String title;
        public String distance;
        public Date startDate;
        public Date endDate;
    }

    private final List<Item> items = new ArrayList<>();

    /**
     * The list is copied, so later edits to the caller's list reach the pager only through another
     * setItems call.
     */
    public void setItems(List<Item> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Item item = items.get(position);
        TextView page = new TextView(container.getContext());
        page.setGravity(Gravity.CENTER);
        // Three lines: the title, the distance, then the start and end as times of day in the
        // device's 12- or 24-hour format. The dates are not shown.
        page.setText(item.title + "\n" + item.distance + "\n"
                + DateFormat.getTimeFormat(container.getContext()).format(item.startDate) + " - "
                + DateFormat.getTimeFormat(container.getContext()).format(item.endDate));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page view itself is returned as the key object, so identity is enough to match them.
        return view == object;
    }
}
