/*
 * A check box the user cannot change by touch or click: toggle does nothing and onTouchEvent
 * reports every event as unhandled. The checked state therefore moves only through setChecked from
 * code, and every constructor also turns focus off.
 */
package ru.gardavex.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.CheckBox;

public class CheckBoxPassive extends CheckBox {
    public CheckBoxPassive(final Context context) {
        this(context, null);
        setFocusable(false);
    }

    public CheckBoxPassive(final Context context, final AttributeSet attrs) {
        this(context, attrs, android.R.attr.checkboxStyle);
        setFocusable(false);
    }

    public CheckBoxPassive(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(false);
    }

    public CheckBoxPassive(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setFocusable(false);
    }

    /**
     * CompoundButton's click handling flips the state through toggle, so an empty body keeps
     * clicks from changing it.
     */
    @Override
    public void toggle() {
        return;
    }

    /**
     * Returning false lets the touch pass to the parent instead of pressing the box.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
