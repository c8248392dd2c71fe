/* Stand-in for the Wearable Support Library's GridViewPager (not served): shows one page of a GridPagerAdapter
 * at a time, filling the pager; a fling (or setCurrentItem) moves between rows and columns. Current item is a
 * Point(x = column, y = row), as in the library. As there, pages are made when the pager is attached or measured
 * (after the activity's onCreate), not in setAdapter. */
package android.support.wearable.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class GridViewPager extends ViewGroup {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    private GridPagerAdapter adapter;
    private OnPageChangeListener listener;
    private int row;
    private int column;
    private Object page;
    private int rowMargin;
    private int columnMargin;
    private int offscreenPageCount = 1;
    private boolean populatePending;
    private float downX;
    private float downY;
    private final int touchSlop;
    private final GestureDetector gestureDetector;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            if (populatePending) {
                return;
            }
            showPage(Math.min(row, Math.max(0, adapter.getRowCount() - 1)), column, true);
        }
    };

    public GridViewPager(Context context) {
        this(context, null);
    }

    public GridViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                if (Math.abs(dx) > Math.abs(dy)) {
                    setCurrentItem(row, column + (dx < 0 ? 1 : -1), true);
                } else {
                    // A vertical fling always lands on column 0 of the next row. The library asks
                    // the adapter's getCurrentColumnForRow for the column, which this pager never
                    // calls.
                    setCurrentItem(row + (dy < 0 ? 1 : -1), 0, true);
                }
                return true;
            }
        });
    }

    public void setAdapter(GridPagerAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
            adapter.setOnBackgroundChangeListener(null);
            removePage();
        }
        adapter = newAdapter;
        row = 0;
        column = 0;
        if (adapter != null) {
            if (getId() == NO_ID) {
                setId(View.generateViewId());
            }
            adapter.registerDataSetObserver(observer);
            adapter.setOnBackgroundChangeListener((r, c) -> updateBackground());
            populatePending = true;
            if (isAttachedToWindow()) {
                post(this::populate);
            }
            requestLayout();
        }
    }

    public GridPagerAdapter getAdapter() {
        return adapter;
    }

    public Point getCurrentItem() {
        return new Point(column, row);
    }

    public void setCurrentItem(int row, int column) {
        setCurrentItem(row, column, false);
    }

    /**
     * smoothScroll is ignored and the page changes at once with no animation. onPageScrolled is
     * never sent, where the library scrolls to the page and reports progress.
     */
    public void setCurrentItem(int row, int column, boolean smoothScroll) {
        if (adapter == null || row < 0 || row >= adapter.getRowCount()) {
            return;
        }
        if (column < 0 || column >= adapter.getColumnCount(row)) {
            return;
        }
        if (populatePending) {
            this.row = row;
            this.column = column;
        } else if (row != this.row || column != this.column) {
            showPage(row, column, true);
        }
    }

    private void populate() {
        if (populatePending && adapter != null) {
            populatePending = false;
            showPage(row, column, true);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (populatePending) {
            post(this::populate);
        }
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Margins are only stored; each page fills the pager with no gap between pages.
     */
    public void setPageMargins(int rowMargin, int columnMargin) {
        this.rowMargin = rowMargin;
        this.columnMargin = columnMargin;
    }

    /**
     * Only the current page is ever instantiated, while the library also keeps this many
     * neighbouring pages on each side.
     */
    public void setOffscreenPageCount(int count) {
        offscreenPageCount = count;
    }

    public int getOffscreenPageCount() {
        return offscreenPageCount;
    }

    private void removePage() {
        if (page != null) {
            adapter.startUpdate(this);
            adapter.destroyItem(this, row, column, page);
            adapter.finishUpdate(this);
            page = null;
        }
        removeAllViews();
    }

    private void showPage(int newRow, int newColumn, boolean notify) {
        if (adapter.getRowCount() == 0) {
            removePage();
            return;
        }
        newColumn = Math.max(0, Math.min(newColumn, adapter.getColumnCount(newRow) - 1));
        adapter.startUpdate(this);
        if (page != null) {
            adapter.destroyItem(this, row, column, page);
            page = null;
        }
        row = newRow;
        column = newColumn;
        adapter.setCurrentColumnForRow(row, column);
        Object item = adapter.instantiateItem(this, row, column);
        if (item instanceof View && ((View) item).getParent() == null) {
            addView((View) item);
        }
        page = item;
        adapter.finishUpdate(this);
        updateBackground();
        if (notify && listener != null) {
            listener.onPageSelected(row, column);
            listener.onPageScrollStateChanged(SCROLL_STATE_IDLE);
        }
    }

    private void updateBackground() {
        if (adapter == null) {
            return;
        }
        Drawable background = adapter.getBackgroundForPage(row, column);
        if (background == null || background == GridPagerAdapter.BACKGROUND_NONE) {
            background = adapter.getBackgroundForRow(row);
        }
        if (background != null && background != GridPagerAdapter.BACKGROUND_NONE) {
            setBackground(background);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        populate();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidth = MeasureSpec.makeMeasureSpec(Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(Math.max(0, height - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + child.getMeasuredWidth(),
                    getPaddingTop() + child.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                gestureDetector.onTouchEvent(event);
                return false;
            case MotionEvent.ACTION_MOVE:
                // Once a move passes the touch slop the pager takes the gesture, but it reacts
                // only to a fling. Pages do not follow the finger as they do in the library.
                return Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    public interface OnPageChangeListener {
        void onPageScrolled(int row, int column, float rowOffset, float columnOffset, int rowOffsetPixels, int columnOffsetPixels);

        void onPageSelected(int row, int column);

        void onPageScrollStateChanged(int state);
    }
}
