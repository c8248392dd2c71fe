/*
 * A TabPageIndicator that ignores touches while disabled and acts as its parent while enabled.
 */
package ru.gardavex.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.viewpagerindicator.TabPageIndicator;

public class SLTabPageIndicator extends TabPageIndicator {
    public SLTabPageIndicator(Context context) {
        super(context);
    }

    public SLTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = true;
        if (isEnabled()) {
            result = super.onTouchEvent(ev);
        }
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, returning true takes every gesture from the tab views, and onTouchEvent
        // then consumes it, so taps and scrolls do nothing.
        boolean result = true;
        if (isEnabled()) {
            result = super.onInterceptTouchEvent(ev);
        }
        return result;
    }
}
