/*
 * Fixes ShapeViewGridPager's shape answer to rectangular; the three constructors only pass through
 * to the parent.
 */
package ru.gardavex.wear;

import android.content.Context;
import android.util.AttributeSet;

public class RectViewGridPager extends ShapeViewGridPager {

    public RectViewGridPager(Context context) {
        super(context);
    }

    public RectViewGridPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RectViewGridPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Always false, whatever the real screen shape or window insets are.
     */
    @Override
    public boolean isRound() {
        return false;
    }

}
