/*
 * Text view that adds two custom drawable states, ok and alarm, so a state-list background or text
 * color can react to them. Each setter refreshes the drawable state only when its flag actually
 * changes.
 */
package ru.gardavex.wear2.mvp.main.management;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import ru.gardavex.R;

/**
 * Indication view for states: ok and alarm
 */
public class IndicationView extends AppCompatTextView {

    /**
     * Single-element arrays, the form mergeDrawableStates takes for the states to append.
     */
    private static final int[] STATE_OK = {R.attr.state_ok};
    private static final int[] STATE_ALARM = {R.attr.state_alarm};

    private boolean ok = false;
    private boolean alarm = false;

    public IndicationView(Context context) {
        super(context);
    }

    public IndicationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndicationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Two extra slots are reserved because both states can be set at once and
        // mergeDrawableStates writes into that spare room.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 2);
        if (ok) mergeDrawableStates(drawableState, STATE_OK);
        if (alarm) mergeDrawableStates(drawableState, STATE_ALARM);

        return drawableState;
    }

    public boolean isOk() {
        return ok;
    }

    public void setOk(boolean ok) {
        if (this.ok != ok) {
            this.ok = ok;
            refreshDrawableState();
        }
    }

    public boolean isAlarm() {
        return alarm;
    }

    public void setAlarm(boolean alarm) {
        if (this.alarm != alarm) {
            this.alarm = alarm;
            refreshDrawableState();
        }
    }
}
