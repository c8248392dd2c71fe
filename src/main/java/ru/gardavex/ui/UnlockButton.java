/*
 * A Button that reports a one-second press-and-hold to a Listener. A press starts a
 * CountDownTimer, and lifting or cancelling the touch revokes it. If the hold lasts the whole
 * time, onUnlockFinish fires. The timer reports start, progress on each tick, then either cancel
 * or finish, and clears the button's unlockTimer field in both endings. Each event still goes to
 * Button's own handling, so normal click behavior is kept.
 */
package ru.gardavex.ui;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

public class UnlockButton extends Button {

    private Listener  listener;
    private UnlockTimer unlockTimer;

    public UnlockButton(Context context) {
        super(context);
    }

    public UnlockButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnlockButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                unlockTimer = new UnlockTimer();
                unlockTimer.start();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The null check covers a release after the timer has already finished, because
                // onFinish clears the field. In that case no cancel callback is sent.
                if (unlockTimer != null) {
                    unlockTimer.revoke();
                    unlockTimer = null;
                }
                break;
        }

        return super.onTouchEvent(event);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private class UnlockTimer extends CountDownTimer {
        /**
         * A full hold lasts 1000 ms with ticks every 10 ms, so the listener gets about 100
         * onUnlockUpdate calls as millisUntilFinished falls toward zero.
         */
        private static final int MILLIS_IN_FUTURE = 1000;
        private static final int COUNT_DOWN_INTERVAL = 10;

        public UnlockTimer() {
            super(MILLIS_IN_FUTURE, COUNT_DOWN_INTERVAL);
            // The listener is read in the constructor, so onUnlockStart fires with the full 1000
            // ms before start is called.
            if (listener != null) {
                listener.onUnlockStart(MILLIS_IN_FUTURE);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (listener != null) {
                listener.onUnlockUpdate(millisUntilFinished);
            }
        }

        public void revoke() {
            cancel();
            unlockTimer = null;
            if (listener != null) {
                listener.onUnlockCancel();
            }
        }

        @Override
        public void onFinish() {
            cancel();
            unlockTimer = null;
            if (listener != null) {
                listener.onUnlockFinish();
            }
        }
    }

    public interface Listener {
        void onUnlockStart(long millisInFuture);

        void onUnlockUpdate(long millisUntilFinished);

        void onUnlockCancel();

        void onUnlockFinish();
    }


}
