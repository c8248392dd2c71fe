/*
 * State is the section count, the selected range start to end, and anchor, the section where the
 * current drag began. setSectionsCount selects everything without notifying the listener. Touches
 * map x to a section index, and select stores the range, redraws and notifies only when the range
 * changes. onDraw paints count equal-width rectangles from that state.
 */
package ru.gardavex.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar of equal sections, one per track section, coloured in turn from the given colours. The
 * user picks a range by touching a section and dragging; the listener gets the first and last
 * index of the range (in order) on each change. Sections outside the range are dimmed.
 */
public class SectionsView extends View {

    public interface Listener {
        void onSectionSelected(int startIndex, int endIndex);
    }

    /**
     * Alpha 0x55, that is 85 of 255, for sections outside the range.
     */
    private static final int DIMMED_ALPHA = 0x55;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Never empty, since setColors refuses null or empty arrays, so colors[i % colors.length] in
     * onDraw always has an element.
     */
    private int[] colors = {Color.BLUE};
    private int count;
    /**
     * -1 while no drag is in progress.
     */
    private int anchor = -1;
    private int start = -1;
    private int end = -1;
    private Listener listener;

    public SectionsView(Context context) {
        this(context, null);
    }

    public SectionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColors(int[] colors) {
        if (colors != null && colors.length > 0) {
            this.colors = colors;
            invalidate();
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Sets the number of sections and selects them all.
     */
    public void setSectionsCount(int count) {
        this.count = Math.max(0, count);
        // With no sections both bounds become -1, an empty range.
        this.start = this.count > 0 ? 0 : -1;
        this.end = this.count - 1;
        invalidate();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Also avoids dividing by a zero width below.
        if (count == 0 || getWidth() == 0) {
            return false;
        }
        // With width 300 and 4 sections, x = 200 gives 200 * 4 / 300 = 2.67, section 2; the clamp
        // keeps drags past either edge on the first or last section.
        final int index = Math.max(0, Math.min(count - 1, (int) (event.getX() * count / getWidth())));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                anchor = index;
                select(index, index);
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // A MOVE or UP without a preceding DOWN has no anchor and selects nothing.
                if (anchor >= 0) {
                    // Ordering the bounds makes a drag to the left of the anchor give the same
                    // kind of range as a drag to the right.
                    select(Math.min(anchor, index), Math.max(anchor, index));
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    anchor = -1;
                }
                return true;
            // Keeps the range chosen so far; only the drag ends.
            case MotionEvent.ACTION_CANCEL:
                anchor = -1;
                return true;
            default:
                return false;
        }
    }

    private void select(int first, int last) {
        // Moving within one section repeats the same range, and this return keeps the listener
        // from hearing it again.
        if (first == start && last == end) {
            return;
        }
        start = first;
        end = last;
        invalidate();
        if (listener != null) {
            listener.onSectionSelected(first, last);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count == 0) {
            return;
        }
        final float width = getWidth() / (float) count;
        for (int i = 0; i < count; i++) {
            paint.setColor(colors[i % colors.length]);
            // setColor above has already restored the colour's own alpha, so the dimming affects
            // only this section.
            if (i < start || i > end) {
                paint.setAlpha(DIMMED_ALPHA);
            }
            canvas.drawRect(i * width, 0, (i + 1) * width, getHeight(), paint);
        }
    }
}
