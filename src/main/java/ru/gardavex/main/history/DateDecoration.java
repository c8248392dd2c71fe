/*
 * Draws a date header above the first history row of each calendar day in a RecyclerView backed by
 * HistoryAdapter. getItemOffsets and onDrawOver make the same decision through isNewDate,
 * comparing each row's item with the item one adapter position earlier. getItemOffsets reserves a
 * top gap as tall as the header drawable, and onDrawOver paints the formatted date into that gap.
 * One TextDrawable is shared by all headers, so its text and bounds are reset for every row just
 * before it is drawn.
 */
package ru.gardavex.main.history;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.format.DateUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Date;

import ru.gardavex.sdk.history.domain.HistoryItem;
import ru.gardavex.slnet.api.util.DateUtil;

public class DateDecoration extends RecyclerView.ItemDecoration {

    private TextDrawable drawable;
    private Context context;

    public DateDecoration(Context context) {
        this.drawable = new TextDrawable(context.getResources());
        this.context = context;
        drawable.setText("");
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Any other adapter gets no headers, since rows are looked up through
        // HistoryAdapter.getItem.
        if (!(parent.getAdapter() instanceof HistoryAdapter)) {
            return;
        }
        HistoryAdapter adapter = (HistoryAdapter)parent.getAdapter();
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int width = (right - left) / 2;

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {

            final View child = parent.getChildAt(i);
            final int position = parent.getChildAdapterPosition(child);
            HistoryItem historyItem = adapter.getItem(position);
            // A child without an adapter position gets -1, and getItem returns null for it and for
            // -1 as the previous position. So row 0 is compared against no previous item and gets
            // a header whenever it has a time.
            final int previousPosition = (position != -1) ? position - 1 : -1;
            HistoryItem previousItem = adapter.getItem(previousPosition);
            boolean draw = (child != null && isNewDate(historyItem, previousItem));
            if (draw) {
                String time = (historyItem != null && historyItem.getTime() != null) ? DateUtils.formatDateTime(context, historyItem.getTime().getTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_ABBREV_WEEKDAY) : "";
                drawable.setText(time);
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
                // the date header is drawn directly above the first item of each day
                final int bottom = child.getTop() - layoutParams.topMargin;
                // The header spans the padded width and ends where the row's top margin begins,
                // filling the gap reserved in getItemOffsets.
                final int top = bottom - drawable.getIntrinsicHeight();
                drawable.setBounds(left, top, right, bottom);
                drawable.draw(c);
            }
        }
    }

    /**
     * True when the current item has a time and the previous one is missing, has no time, or falls
     * on another day. Items at positions 3 and 4 stamped on the same day give false for 4, so only
     * 3 gets a header.
     */
    private boolean isNewDate(HistoryItem historyItem, HistoryItem previousItem) {
        Date currentDate = (historyItem != null) ? historyItem.getTime() : null;
        if (currentDate == null) {
            return false;
        }
        Date previousDate = (previousItem != null) ? previousItem.getTime() : null;
        return  (previousDate == null) ||  !DateUtil.isSameDay(currentDate, previousDate);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!(parent.getAdapter() instanceof HistoryAdapter)) {
            super.getItemOffsets(outRect, view, parent, state);
            return;
        }
        HistoryAdapter adapter = (HistoryAdapter)parent.getAdapter();
        final int position = parent.getChildAdapterPosition(view);
        HistoryItem historyItem = adapter.getItem(position);
        final int previousPosition = (position != -1) ? position - 1 : -1;
        HistoryItem previousItem = adapter.getItem(previousPosition);
        boolean draw = (view != null && isNewDate(historyItem, previousItem));
        if (draw) {
            // Only the top inset is set, equal to the header height, so the drawn date sits in its
            // own space instead of over the row above.
            outRect.set(0, drawable.getIntrinsicHeight(), 0, 0);
        } else {
            super.getItemOffsets(outRect, view, parent, state);
        }

    }
}
