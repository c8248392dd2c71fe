/*
 * Paints a centred placeholder drawable over a RecyclerView while its adapter holds no items. The
 * Context constructor wraps a TextDrawable whose message is changed through setText, while with
 * the Drawable constructor setText has no effect.
 */
package ru.gardavex.main.history;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EmptyDecoration extends RecyclerView.ItemDecoration {

    private Drawable drawable;

    public EmptyDecoration(Context context) {
        TextDrawable textDrawable = new TextDrawable(context.getResources());
        textDrawable.setText("");
        this.drawable = textDrawable;
    }

    public EmptyDecoration(Drawable drawable) {
        this.drawable = drawable;
    }

    public void setText(String text) {
        if (drawable instanceof TextDrawable) {
            ((TextDrawable) drawable).setText(text);
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Bounds come from the padded area: left and right are the padded edges, and top plus half
        // the padded height fixes the vertical centre.
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        int width = (right - left) / 2;
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();
        int height = (bottom - top) / 2;

        // Checked on every draw, so the placeholder disappears as soon as the adapter reports
        // items, without removing the decoration.
        if (parent.getAdapter().getItemCount() == 0) {
            // Centres the drawable in the padded area. With no padding, a parent 800 high
            // and an intrinsic height of 60 give cTop 370 and cBottom 430.
            final int cTop = top + height - drawable.getIntrinsicHeight() / 2;
            final int cBottom = cTop + drawable.getIntrinsicHeight();
            drawable.setBounds(left, cTop, right, cBottom);
            drawable.draw(c);
        }

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Reserves a top gap equal to the drawable height only while the adapter is empty;
        // otherwise rows keep the default zero offsets.
        if (parent.getAdapter().getItemCount() == 0) {
            outRect.set(0, drawable.getIntrinsicHeight(), 0, 0);
        } else {
            super.getItemOffsets(outRect, view, parent, state);
        }
    }
}
