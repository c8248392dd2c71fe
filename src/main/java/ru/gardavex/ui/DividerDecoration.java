/*
 * Paints the theme's list divider after every visible child of a RecyclerView and reserves the
 * same space with getItemOffsets, so the divider doesn't overlap the next item. In vertical mode
 * the line sits under each child, stretched between the paddings and inset by startMargin on the
 * start side, left or right by layout direction. In horizontal mode a bar sits right of each child
 * over the full padded height. The drawable comes from android.R.attr.listDivider and is used
 * without a null check, so the theme must supply it.
 */
package ru.gardavex.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ru.gardavex.util.AndroidUtil;

/**
 * Divider for {@link RecyclerView}
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Default start inset in dp; it is converted to pixels once, in the constructor.
     */
    public static final int DEFAULT_START_MARGIN_DP = 72;

    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private static final int ALPHA = 128;

    public static final int HORIZONTAL = LinearLayoutManager.HORIZONTAL;
    public static final int VERTICAL = LinearLayoutManager.VERTICAL;

    private Drawable mDivider;
    private int mOrientation;
    private int startMargin;
    /**
     * Read once in the constructor and left false below API 17, where layout direction isn't
     * available.
     */
    private boolean isRTL;

    public DividerDecoration(Context context, int orientation) {
        this(context, orientation, DEFAULT_START_MARGIN_DP);
    }

    public DividerDecoration(Context context, int orientation, int startMarginDP) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        a.recycle();
        setOrientation(orientation);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            isRTL = context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        }
        startMargin = (int) AndroidUtil.dpToPx(context.getResources(), startMarginDP);
    }

    public void setOrientation(int orientation) {
        // Only LinearLayoutManager's two constants pass; anything else throws, also when passed to
        // a constructor.
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        mOrientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (mOrientation == VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        final int left;
        final int right;
        left = getLeft(parent);
        right = getRight(parent);

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            // Every child gets a divider, the last one included; subclasses can override
            // drawVerticalItem to change that per index.
            drawVerticalItem(c, child, i, left, right);
        }
    }

    protected void drawVerticalItem(Canvas c, View child, int index, int left, int right) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        // Example: a child bottom of 200, bottom margin of 0 and divider height of 2 give a
        // divider from 200 to 202, inside the 2 px reserved below the child.
        final int top = child.getBottom() + params.bottomMargin;
        final int bottom = top + mDivider.getIntrinsicHeight();
        mDivider.setBounds(left, top, right, bottom);
        mDivider.draw(c);
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + mDivider.getIntrinsicWidth();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if (mOrientation == VERTICAL) {
            // Reserves exactly the band that drawVerticalItem or drawHorizontal paints, below or
            // right of each item.
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }

    /**
     * Example with width 1080, no padding and a startMargin of 216 px: in LTR the divider spans
     * 216 to 1080, in RTL it spans 0 to 864.
     */
    private int getLeft(RecyclerView parent) {
        if (isRTL) {
            return parent.getPaddingLeft();
        } else {
            return parent.getPaddingLeft() + startMargin;
        }
    }

    private int getRight(RecyclerView parent) {
        if (isRTL) {
            return parent.getWidth() - parent.getPaddingRight() - startMargin;
        } else {
            return parent.getWidth() - parent.getPaddingRight();
        }
    }
}
