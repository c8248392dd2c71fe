/*
 * setViewPager swaps pagers: it detaches the internal listener from the old pager, registers it on
 * the new one, and builds one equal-width TextView per adapter page inside TabStrip.
 * InternalPageListener then relays each pager callback three ways: to TabStrip, which stores
 * position and offset and paints the indicator; to this scroll view through scrollToTab; and to
 * the outer listener. Tabs are built only in setViewPager, so a changed adapter shows new tabs
 * only after calling it again.
 */
package ru.gardavex.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of tabs (one per page title of the pager's adapter) under which an indicator follows the
 * pager; tapping a tab opens its page. Page events go on to the listener set with
 * {@link #setOnPageChangeListener}.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private final TabStrip strip;
    private ViewPager viewPager;
    /**
     * Read on every relayed event, so it may be set before or after setViewPager.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * One instance, so the same object that was added can be removed from the old pager.
     */
    private final InternalPageListener internalPageListener = new InternalPageListener();

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to at least this view's width so the weighted tabs fill it.
        setFillViewport(true);
        strip = new TabStrip(context);
        addView(strip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        // Old tabs go even when the new pager is null, which leaves an empty strip.
        strip.removeAllViews();
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(internalPageListener);
        }
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(internalPageListener);
            populateTabs();
        }
    }

    private void populateTabs() {
        final PagerAdapter adapter = viewPager.getAdapter();
        // The pager needs its adapter before setViewPager, or no tabs are built.
        if (adapter == null) {
            return;
        }
        final int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        for (int i = 0; i < adapter.getCount(); i++) {
            final TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTypeface(Typeface.DEFAULT_BOLD);
            tab.setPadding(padding, padding, padding, padding);
            tab.setText(adapter.getPageTitle(i));
            final int position = i;
            tab.setOnClickListener(v -> viewPager.setCurrentItem(position));
            // Width 0 with weight 1 gives each tab an equal share of the strip.
            strip.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Puts the indicator under the current page at once, before any scroll event arrives.
        strip.onPageScrolled(viewPager.getCurrentItem(), 0);
    }

    private void scrollToTab(int position, float offset) {
        final View tab = strip.getChildAt(position);
        if (tab != null) {
            // Scrolls so a point part-way across the tab sits at the left edge: tab left 200,
            // width 100, offset 0.5 gives 250.
            scrollTo(tab.getLeft() + (int) (offset * tab.getWidth()), 0);
        }
    }

    private class InternalPageListener implements ViewPager.OnPageChangeListener {
        private int scrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            strip.onPageScrolled(position, positionOffset);
            scrollToTab(position, positionOffset);
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // During a drag or settle, onPageScrolled already moves the indicator; when idle, as
            // on a jump without animation, it is placed here instead.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                strip.onPageScrolled(position, 0);
                scrollToTab(position, 0);
            }
            // The selected flag lets each tab's styling mark the current page.
            for (int i = 0; i < strip.getChildCount(); i++) {
                strip.getChildAt(i).setSelected(i == position);
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }

    private static class TabStrip extends LinearLayout {
        private final Paint indicator = new Paint();
        private final int indicatorHeight;
        private int position;
        private float offset;

        TabStrip(Context context) {
            super(context);
            // A LinearLayout skips onDraw unless told otherwise, and the indicator would never be
            // painted.
            setWillNotDraw(false);
            indicator.setColor(Color.WHITE);
            indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                    getResources().getDisplayMetrics());
        }

        void onPageScrolled(int position, float offset) {
            this.position = position;
            this.offset = offset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // No indicator when the position has no tab, for example with an empty strip.
            final View tab = getChildAt(position);
            if (tab == null) {
                return;
            }
            float left = tab.getLeft();
            float right = tab.getRight();
            final View next = getChildAt(position + 1);
            // Interpolates towards the next tab: offset 0.25 with lefts 0 and 100 gives 0.25 * 100
            // + 0.75 * 0 = 25.
            if (offset > 0f && next != null) {
                left = offset * next.getLeft() + (1f - offset) * left;
                right = offset * next.getRight() + (1f - offset) * right;
            }
            // A 3 dp bar along the bottom of the strip.
            canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicator);
        }
    }
}
