/*
 * Abstract GridViewPager that only forwards the three standard view constructors and leaves the
 * answer of isRound to each subclass.
 */
package ru.gardavex.wear;

import android.content.Context;
import android.support.wearable.view.GridViewPager;
import android.util.AttributeSet;

public abstract class ShapeViewGridPager extends GridViewPager {

    public ShapeViewGridPager(final Context context) {
        super(context);
    }

    public ShapeViewGridPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ShapeViewGridPager(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract boolean isRound();

}
