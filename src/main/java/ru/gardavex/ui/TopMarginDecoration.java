/*
 * Adds a fixed top offset above the first adapter item of a RecyclerView and leaves every other
 * item with the default offsets. The offset is converted from dp to pixels once, when the
 * decoration is built.
 */
package ru.gardavex.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ru.gardavex.util.AndroidUtil;

public class TopMarginDecoration extends RecyclerView.ItemDecoration {

    private int marginTop;

    public TopMarginDecoration(Context context, int marginTopDp) {
        // The int cast drops any fractional pixel from dpToPx's result.
        marginTop = (int) AndroidUtil.dpToPx(context.getResources(), marginTopDp);

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view that is being removed gets NO_POSITION (-1), so it falls through to the default
        // branch.
        int position = parent.getChildAdapterPosition(view);
        if (position == 0) {
            outRect.set(0, marginTop, 0, 0);
        } else {
            super.getItemOffsets(outRect, view, parent, state);
        }
    }

}
