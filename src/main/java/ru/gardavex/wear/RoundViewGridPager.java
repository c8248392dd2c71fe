/*
 * Fixes ShapeViewGridPager's shape answer to round; the three constructors only pass through to
 * the parent.
 */
package ru.gardavex.wear;

import android.content.Context;
import android.util.AttributeSet;

public class RoundViewGridPager extends ShapeViewGridPager {

    public RoundViewGridPager(Context context) {
        super(context);
    }

    public RoundViewGridPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundViewGridPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Always true, whatever the real screen shape or window insets are.
     */
    @Override
    public boolean isRound() {
        return true;
    }

}
