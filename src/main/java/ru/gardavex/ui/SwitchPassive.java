/*
 * A SwitchCompat the user cannot change: it refuses focus, ignores touches and makes toggle a
 * no-op. Its checked state changes only through code such as setChecked.
 */
package ru.gardavex.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.SwitchCompat;

public class SwitchPassive extends SwitchCompat {

    public SwitchPassive(Context context) {
        super(context);
        setFocusable(false);
    }

    public SwitchPassive(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(false);
    }

    public SwitchPassive(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(false);
    }

    @Override
    public void toggle() {
    }

    /**
     * Returning false leaves the touch unconsumed, so it passes on to parent views instead of
     * flipping the switch.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

}
