/*
 * Fans touch events from one view out to a list of listeners as two callbacks: down and move
 * become onDown, up and cancel become onUp. Each callback receives the manager itself, and every
 * event is consumed.
 */
package ru.gardavex.wear2.mvp.main.management;

import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class TouchManager implements View.OnTouchListener {

    /**
     * Called in insertion order, with duplicates invoked once per entry. Callbacks must not add to
     * or clear this list, because the for-each iterator would throw
     * ConcurrentModificationException.
     */
    private List<TouchListener> touchListeners = new ArrayList<>();
    private View.OnLongClickListener longClickListener;

    public interface TouchListener {
        void onDown(MotionEvent event, TouchManager manager);

        void onUp(MotionEvent event, TouchManager manager);
    }

    public void addTouchListener(TouchListener touchListener) {
        touchListeners.add(touchListener);
    }

    public void clear() {
        touchListeners.clear();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                for (TouchListener listener : touchListeners) {
                    listener.onDown(event, this);
                    v.performClick();
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                for (TouchListener listener : touchListeners) {
                    listener.onUp(event, this);
                    v.performClick();
                }
                break;
        }
        // Returning true for every action, including ignored ones, keeps the rest of the gesture
        // coming to this listener.
        return true;
    }

    public View.OnLongClickListener getLongClickListener() {
        return longClickListener;
    }

    /**
     * Stored for retrieval with getLongClickListener; null until set.
     */
    public void setLongClickListener(View.OnLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }
}
