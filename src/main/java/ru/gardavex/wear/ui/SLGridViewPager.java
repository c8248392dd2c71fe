/*
 * Grid pager that changes touch routing so some screen regions reach the page content instead of
 * starting a swipe. onInterceptTouchEvent lets a press in a band below the top margin pass to the
 * children, and claims a press along the left edge for the pager. onTouchEvent declines a press
 * near the left edge on one particular page. The dp margins are converted to pixels only in the
 * two-argument constructor, which is used when inflating from XML; with the other constructors
 * they stay 0.
 */
package ru.gardavex.wear.ui;

import android.content.Context;
import android.graphics.Point;
import android.support.wearable.view.GridViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

import ru.gardavex.R;

public class SLGridViewPager extends GridViewPager {
    public static final String TAG = SLGridViewPager.class.getSimpleName();

    private static final int TOP_MARGIN_DP = 30;

    private static final int START_INTERVAL_DP = 32;
    private static final int END_INTERVAL_DP = 215;

    private static final int LEFT_MARGIN_DP = 32;

    private int top_margin;
    private int start_interval;
    private int end_interval;
    private int left_margin;

    public SLGridViewPager(Context context) {
        super(context);
    }

    public SLGridViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The int cast truncates: at density 1.5, 30 dp gives 45 px and 215 dp gives 322 px.
        top_margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, TOP_MARGIN_DP, context.getResources().getDisplayMetrics());

        left_margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, LEFT_MARGIN_DP, context.getResources().getDisplayMetrics());

        start_interval = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, START_INTERVAL_DP, context.getResources().getDisplayMetrics());
        end_interval = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, END_INTERVAL_DP, context.getResources().getDisplayMetrics());
    }

    public SLGridViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // On page (0, 2) a press near the left edge is not consumed by the pager
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The 50 and 250 bounds below are raw pixels, not dp. The page checked is column 0 of row
        // 2, as Point(x = column, y = row).
        SLGridViewPager pager = (SLGridViewPager) findViewById(R.id.pager);
        if (pager.getCurrentItem().equals(new Point(0, 2)) && event.getX() <= 50 && event.getY() >= 50 && event.getY() <= 250 && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is tested here, and returning true hands the whole gesture to the
        // pager. The first branch wins where both would match: at density 2 (top 60, start 64, end
        // 430, left 64 px), a down at (64, 100) is left to the children.
        if (event.getY() >= top_margin && event.getX() >= start_interval && event.getX() <= end_interval && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return false;
        } else if (event.getX() <= left_margin && event.getY() >= start_interval && event.getY() <= end_interval && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }
}
