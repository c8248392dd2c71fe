/*
 * A TextView that carries two independent flags, ok and alarm, and publishes each as an extra
 * drawable state. A state-list drawable or color can therefore pick a different image for each of
 * the four combinations. A setter asks for a redraw only when the flag's value actually changes.
 */
package ru.gardavex.main.control.indication;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import ru.gardavex.R;

/**
 * Картинки-индикации
 * Хранят в себе два параметра, "ok", и "alarm", и исходя из их комбинаций рисуют разные картинки
 */
public class IndicationView extends TextView {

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

    public IndicationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Two extra slots are reserved because at most two custom states, ok and alarm, are merged
        // below. Without that room, mergeDrawableStates would have nowhere to write them.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 2);

        if (ok) {
            mergeDrawableStates(drawableState, STATE_OK);
        }

        if (alarm) {
            mergeDrawableStates(drawableState, STATE_ALARM);
        }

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
