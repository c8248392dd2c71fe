/*
 * A hold-to-activate button: a press shows a shadow and starts a progress count driven through the
 * button's own run method. After at least 250 ms of holding the count reaches 100 and fires the
 * long-tap listener, while release or cancel stops it and reports progress 0. The button stacks an
 * off icon and an on icon; setOn shows one of them with the matching background, and setAnimated
 * shows both and pulses the on icon. Background and shadow resource ids are plain fields that must
 * be set before the states that use them, and clear drops images, background and all listeners.
 */
package ru.gardavex.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import ru.gardavex.slnet.model.device.Control;

public class ControlButton extends FrameLayout implements Runnable {

    private static final int ANIM_DURATION_MILLIS = 350;
    private OnLongTapListener onLongTapListener;
    private OnProgressUpdateListener onProgressUpdateListener;
    private OnTapListener onTapListener;
    private ImageView iconViewOn;
    private ImageView iconViewOff;
    private Animation showAnimation;
    private Animation hideAnimation;
    private Control.Type control;
    /**
     * Hold counter running from 0 to 100 in steps of 4; -1 marks a released press and tells the
     * next pending run to stop.
     */
    private int progress;

    /**
     * Drawable resource ids, 0 until set. setBackgroundResource with 0 just removes the
     * background, but getDrawable with 0 fails, so shadow must be set before any press or
     * setShadowVisible(true).
     */
    private int shadow;
    private int backgroundOn;
    private int backgroundOff;

    private boolean on;

    public ControlButton(Context context) {
        super(context);
        init(context);
    }

    public ControlButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ControlButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setWillNotDraw(false);

        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;

        iconViewOff = new ImageView(context);
        iconViewOff.setLayoutParams(lp);
        addView(iconViewOff);

        // Added after the off icon, so it lies on top; with both visible, this icon's alpha
        // decides what is seen.
        iconViewOn = new ImageView(context);
        iconViewOn.setLayoutParams(lp);
        addView(iconViewOn);

        // Alpha 0 to 1, reversing forever, gives a continuous blink with a 350 ms half-cycle;
        // hideAnimation is the same blink starting from fully visible.
        showAnimation = new AlphaAnimation(0, 1);
        showAnimation.setDuration(ANIM_DURATION_MILLIS);
        showAnimation.setRepeatCount(Animation.INFINITE);
        showAnimation.setRepeatMode(Animation.REVERSE);

        hideAnimation = new AlphaAnimation(1, 0);
        hideAnimation.setDuration(ANIM_DURATION_MILLIS);
        hideAnimation.setRepeatCount(Animation.INFINITE);
        hideAnimation.setRepeatMode(Animation.REVERSE);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    @Override
    public void draw(final Canvas canvas) {
        super.draw(canvas);
    }

    public Control.Type getControl() {
        return control;
    }

    public void setControl(Control.Type control) {
        this.control = control;
    }

    /**
     * Stops any blink first, so calling setOn after setAnimated returns the button to one steady
     * icon.
     */
    public void setOn(final boolean on) {
        this.on = on;
        stopAnimation();
        setBackground(on);
        setForeground(null);
        iconViewOn.setVisibility(on ? VISIBLE : GONE);
        iconViewOff.setVisibility(on ? GONE : VISIBLE);
    }

    public boolean isOn() {
        return on;
    }

    public void setAnimated() {
        setBackground(false);
        setForeground(null);
        iconViewOn.setVisibility(VISIBLE);
        iconViewOff.setVisibility(VISIBLE);
        startAnimation();
    }

    public void setShadowVisible(boolean visible) {
        setForeground(visible ? getResources().getDrawable(shadow) : null);
    }

    private void setBackground(boolean on) {
        int bg = on ? backgroundOn : backgroundOff;
        setBackgroundResource(bg);
    }

    /**
     * Only the on icon animates; when on it starts from fully visible, so the first frame matches
     * what is already shown.
     */
    public void startAnimation() {
        iconViewOn.startAnimation(on ? hideAnimation : showAnimation);
    }

    public void stopAnimation() {
        iconViewOn.clearAnimation();
    }

    @SuppressWarnings("deprecation")
    public void clear() {
        iconViewOn.clearAnimation();
        iconViewOn.setImageDrawable(null);

        iconViewOff.clearAnimation();
        iconViewOff.setImageDrawable(null);

        setForeground(null);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            setBackgroundDrawable(null);
        } else {
            // null cannot bind to the private boolean setBackground, so this calls
            // View.setBackground(Drawable) and removes the background.
            setBackground(null);
        }

        onProgressUpdateListener = null;
        onTapListener = null;
        onLongTapListener = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled button declines the whole gesture, so touches go to the parent.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A listener returning true from onTapDown takes over the press: no shadow and no
                // hold timer, though release still reports progress 0 and calls onTapUp.
                if (notifyTapDownListener()) {
                    break;
                }
                setForeground(getResources().getDrawable(shadow));
                startTimer();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setForeground(null);
                stopTimer();
                notifyProgressListener(0);
                notifyTapUpListener();
                break;
        }

        // Claiming every event, ACTION_MOVE included, keeps the rest of the gesture coming to this
        // view.
        return true;
    }

    private void startTimer() {
        progress = 0;
        // Runs the first step at once; later steps come from postDelayed inside run.
        run();
    }

    private void stopTimer() {
        // Nothing is removed from the queue here; the step already posted sees -1 and ends the
        // loop.
        progress = -1;
    }

    public ImageView getIconViewOn() {
        return iconViewOn;
    }

    public ImageView getIconViewOff() {
        return iconViewOff;
    }

    public void setIconOn(int resId) {
        iconViewOn.setImageResource(resId);
    }

    public void setIconOff(int resId) {
        iconViewOff.setImageResource(resId);
    }

    public void setBackgroundOn(int backgroundOn) {
        this.backgroundOn = backgroundOn;
    }

    public void setBackgroundOff(int backgroundOff) {
        this.backgroundOff = backgroundOff;
    }

    public void setShadow(int shadow) {
        this.shadow = shadow;
    }

    public void setOnProgressUpdateListener(OnProgressUpdateListener onProgressUpdateListener) {
        this.onProgressUpdateListener = onProgressUpdateListener;
    }

    public void setOnLongTapListener(OnLongTapListener onLongTapListener) {
        this.onLongTapListener = onLongTapListener;
    }

    public void setOnTapListener(OnTapListener onTapListener) {
        this.onTapListener = onTapListener;
    }

    @Override
    public void run() {
        // Full hold trace: from 0 the counter rises by 4 per step, posting the next 10 ms later,
        // so the listener sees 4, 8 … 100. The following step sees 100, resets to 0, reports it
        // and fires the long tap without posting again, giving one long tap per hold.
        if (progress == -1) {
            progress = 0;
            notifyProgressListener(progress);
        } else {
            if (progress >= 100) {
                progress = 0;
                notifyProgressListener(progress);
                notifyLongTapListener();
            } else {
                progress += 4;
                notifyProgressListener(progress);
                postDelayed(this, 10);
            }
        }
    }

    private boolean notifyTapDownListener() {
        OnTapListener l = onTapListener;
        if (l != null) {
            return l.onTapDown(ControlButton.this);
        }
        return false;
    }

    private boolean notifyTapUpListener() {
        OnTapListener l = onTapListener;
        if (l != null) {
            return l.onTapUp(ControlButton.this);
        }
        return false;
    }

    private void notifyLongTapListener() {
        OnLongTapListener l = onLongTapListener;
        if (l != null) {
            l.onLongTap(ControlButton.this);
        }
    }

    private void notifyProgressListener(int progress) {
        OnProgressUpdateListener l = onProgressUpdateListener;
        if (l != null) {
            l.onProgressUpdate(ControlButton.this, progress);
        }
    }

    public interface OnProgressUpdateListener {
        void onProgressUpdate(ControlButton controlButton, int progress);
    }

    public interface OnLongTapListener {
        void onLongTap(ControlButton controlButton);
    }

    public interface OnTapListener {
        boolean onTapDown(ControlButton controlButton);

        boolean onTapUp(ControlButton controlButton);
    }
}
