/*
 * A CirclePageIndicator with touch input switched off; everything else is inherited unchanged.
 */
package ru.gardavex.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.viewpagerindicator.CirclePageIndicator;

public class NpeCirclePageIndicator extends CirclePageIndicator {
    public NpeCirclePageIndicator(Context context) {
        super(context);
    }

    public NpeCirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NpeCirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returns true without calling super, so every touch is consumed here and the parent's tap and
     * drag page switching never runs.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
