/*
 * Toggle-style control built as a FrameLayout: an off icon lies under an on icon, the background
 * is chosen by state, and an optional shadow is drawn as the foreground. A touch goes first to the
 * tap listener; if the listener does not consume it, the shadow appears and a one-second
 * InnerTimer reports hold progress. Releasing early clears the shadow and reports progress 0.
 * Holding until the timer finishes puts the button into the pulsing animated state and fires the
 * long-tap listener. Background bitmaps take effect only when setOn or setAnimated applies them.
 */
package ru.gardavex.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class ControlButton2 extends FrameLayout {
    /**
     * Length of one fade pass; the animations repeat in reverse, so a full pulse takes twice this.
     */
    private static final int ANIM_DURATION_MILLIS = 350;

    /**
     * Stays -1 until setControlId is called; inside this class it is read only by the getter.
     */
    private int controlId = -1;

    /**
     * The logical state; setAnimated changes what is shown without touching it.
     */
    private boolean on;

    private ImageView iconViewOn;
    private ImageView iconViewOff;

    private Drawable shadow;

    private Drawable backgroundOn;
    private Drawable backgroundOff;

    private Drawable iconOn;
    private Drawable iconOff;

    private Animation showAnimation;
    private Animation hideAnimation;

    private OnLongTapListener onLongTapListener;
    private OnTapListener onTapListener;

    /**
     * Non-null only while a press is held; cleared by stopTimer or when the timer finishes.
     */
    private InnerTimer timer;
    private OnProgressUpdateListener onProgressUpdateListener;

    public ControlButton2(final Context context) {
        super(context);
        init(context);
    }

    public ControlButton2(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ControlButton2(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(final Context context) {
        // Clears the ViewGroup default that lets this view skip its own draw pass.
        setWillNotDraw(false);

        FrameLayout.LayoutParams layoutParams
                = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Both icons share these centred, wrap-content params.
        layoutParams.gravity = Gravity.CENTER;
        iconViewOff = new ImageView(context);
        iconViewOff.setLayoutParams(layoutParams);
        addView(iconViewOff);

        // Added after the off icon so it draws on top; fading it in and out reveals the off icon
        // underneath.
        iconViewOn = new ImageView(context);
        iconViewOn.setLayoutParams(layoutParams);
        addView(iconViewOn);

        // Both fades repeat forever and reverse, so the on icon keeps pulsing until stopAnimation
        // clears it.
        showAnimation = new AlphaAnimation(0.0f, 1.0f);
        showAnimation.setDuration(ANIM_DURATION_MILLIS);
        showAnimation.setRepeatCount(Animation.INFINITE);
        showAnimation.setRepeatMode(Animation.REVERSE);
        hideAnimation = new AlphaAnimation(1.0f, 0.0f);
        hideAnimation.setDuration(ANIM_DURATION_MILLIS);
        hideAnimation.setRepeatCount(Animation.INFINITE);
        hideAnimation.setRepeatMode(Animation.REVERSE);
    }

    public int getControlId() {
        return controlId;
    }

    public void setControlId(final int controlId) {
        this.controlId = controlId;
    }

    /**
     * Ends any pulsing, applies the matching background, drops the shadow and shows exactly one of
     * the two icons.
     */
    public void setOn(final boolean on) {
        this.on = on;
        stopAnimation();
        setBackground(on);
        setForeground(null);
        iconViewOn.setVisibility(on ? VISIBLE : GONE);
        iconViewOff.setVisibility(!on ? VISIBLE : GONE);
    }

    public boolean isOn() {
        return on;
    }

    /**
     * Включает все иконки и запускает анимацию.
     */
    public void setAnimated() {
        // Uses the off background while both icons are visible, so the pulsing on icon alternates
        // with the off icon below it.
        setBackground(false);
        setForeground(null);
        iconViewOn.setVisibility(VISIBLE);
        iconViewOff.setVisibility(VISIBLE);
        startAnimation();
    }

    public void setShadowVisible(final boolean visible) {
        setForeground(visible ? shadow : null);
    }

    @SuppressWarnings("deprecation")
    private void setBackground(final boolean on) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            setBackgroundDrawable(on ? backgroundOn : backgroundOff);
        } else {
            setBackground(on ? backgroundOn : backgroundOff);
        }
    }

    public void startAnimation() {
        // Only the on icon is animated; when on, it starts fully visible and fades out first,
        // otherwise it fades in first.
        iconViewOn.startAnimation(on ? hideAnimation : showAnimation);
    }

    public void stopAnimation() {
        iconViewOn.clearAnimation();
    }

    /**
     * Resets the images, the state and the long-tap listener; the tap and progress listeners stay
     * set.
     */
    public void clear() {
        setBackgroundOn(null);
        setBackgroundOff(null);
        setIconOn(null);
        setIconOff(null);
        setShadow(null);
        setOn(false);
        setOnLongTapListener(null);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Returning true while enabled keeps the view receiving the rest of the gesture, including
        // the ACTION_UP that ends a hold.
        if (isEnabled()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A tap listener that returns true consumes the press, so neither the shadow
                    // nor the hold timer starts.
                    if (!notifyTapListener()) {
                        setForeground(shadow);
                        startTimer();
                    }
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Runs on release whether or not the timer has already finished; progress 0
                    // tells the listener the hold is over.
                    setForeground(null);
                    stopTimer();
                    notifyProgressListener(0);
                    break;

                default:
                    break;
            }
            return true;
        } else {
            return false;
        }
    }

    private void startTimer() {
        // Each press gets a new timer; stopTimer cancels it and drops the reference.
        timer = new InnerTimer();
        timer.start();
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    /**
     * Вложенный класс таймера, который считает секунды и уведомляет  {@link #onProgressUpdateListener} об изменении процента.
     */
    private class InnerTimer extends CountDownTimer {
        /**
         * A one-second hold that ticks every 10 ms.
         */
        private static final int MILLIS_IN_FUTURE = 1000;
        private static final int COUNT_DOWN_INTERVAL = 10;

        public InnerTimer() {
            super(MILLIS_IN_FUTURE, COUNT_DOWN_INTERVAL);
        }

        @Override
        public void onTick(final long millisUntilFinished) {
            // Elapsed share of the second as a whole percent, plus one, so a held press never
            // reports 0, which is kept for reset. With 750 ms left: round(250/1000*100) = 25,
            // reported as 26.
            final int percent = (int) Math.round((MILLIS_IN_FUTURE - millisUntilFinished) / (double) MILLIS_IN_FUTURE * 100);
            notifyProgressListener(percent + 1);
        }

        @Override
        public void onFinish() {
            // Resets progress and nulls the timer, so the later ACTION_UP's stopTimer does
            // nothing. It then starts pulsing and fires the long tap with the current on state.
            notifyProgressListener(0);
            cancel();
            timer = null;
            setAnimated();
            notifyLongTapListener();
        }
    }

    public void setIconOn(final Bitmap bitmap) {
        // The icon replaces the view's image at once, unlike the backgrounds.
        iconOn = new BitmapDrawable(getResources(), bitmap);
        iconViewOn.setImageDrawable(iconOn);
    }

    public void setIconOff(final Bitmap bitmap) {
        iconOff = new BitmapDrawable(getResources(), bitmap);
        iconViewOff.setImageDrawable(iconOff);
    }

    public void setBackgroundOn(final Bitmap bitmap) {
        // Stored only; it is shown on the next setOn or setAnimated call.
        backgroundOn = new BitmapDrawable(getResources(), bitmap);
    }

    public void setBackgroundOff(final Bitmap bitmap) {
        backgroundOff = new BitmapDrawable(getResources(), bitmap);
    }

    public void setShadow(final Bitmap bitmap) {
        shadow = new BitmapDrawable(getResources(), bitmap);
    }

    public void setOnProgressUpdateListener(final OnProgressUpdateListener onProgressUpdateListener) {
        this.onProgressUpdateListener = onProgressUpdateListener;
    }

    public void setOnLongTapListener(final OnLongTapListener onLongTapListener) {
        this.onLongTapListener = onLongTapListener;
    }

    public void setOnTapListener(final OnTapListener onTapListener) {
        this.onTapListener = onTapListener;
    }

    private boolean notifyTapListener() {
        // With no listener, the press is not consumed.
        return onTapListener != null && onTapListener.onTap(this, on);
    }

    private void notifyLongTapListener() {
        if (onLongTapListener != null) {
            onLongTapListener.onLongTap(this, on);
        }
    }

    private void notifyProgressListener(final int progress) {
        if (onProgressUpdateListener != null) {
            onProgressUpdateListener.onProgressUpdate(this, progress);
        }
    }

    public interface OnProgressUpdateListener {
        void onProgressUpdate(final ControlButton2 controlButton, final int progress);
    }

    public interface OnLongTapListener {
        void onLongTap(final ControlButton2 controlButton, boolean on);
    }

    public interface OnTapListener {
        /**
         * Return true to consume the press and skip the hold timer.
         */
        boolean onTap(final ControlButton2 controlButton, boolean on);
    }
}
