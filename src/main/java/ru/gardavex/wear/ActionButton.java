/*
 * Round image button whose filled circular background shows one of two colors depending on the
 * view's activated state, and switches to a pressed color while touched. init reads the four
 * colors from XML and builds two fill paints. onTouchEvent swaps each paint between its normal and
 * pressed color on down and on up or cancel, then redraws. The same down and up events are
 * forwarded to a single listener of the nested OnTouchListener type unless touches are set to be
 * ignored.
 */
package ru.gardavex.wear;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;

import ru.gardavex.R;

public class ActionButton extends ImageButton {

    private static final String TAG = ActionButton.class.getSimpleName();

    /**
     * Colors are ARGB; every default here uses alpha 0xE5, so the background is slightly
     * translucent.
     */
    private static final int DEFAULT_ACTIVE_COLOR = 0xE58BC53F;
    private static final int PRESSED_ACTIVE_COLOR = 0xE567912E;

    private static final int DEFAULT_INACTIVE_COLOR = 0xE5E6500F;
    private static final int PRESSED_INACTIVE_COLOR = 0xE5B33B0C;

    private int activeColor = DEFAULT_ACTIVE_COLOR;
    private int activeColorPressed = PRESSED_ACTIVE_COLOR;

    private int inactiveColor = DEFAULT_INACTIVE_COLOR;
    private int inactiveColorPressed = PRESSED_INACTIVE_COLOR;

    private Paint bgActivePaint;
    private Paint bgInactivePaint;

    private OnTouchListener listener;

    private boolean ignoreTouch;

    public ActionButton(final Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public ActionButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public ActionButton(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(21)
    public ActionButton(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        // The platform background is removed so that the circle painted in onDraw is the only
        // background under the image.
        setBackground(null);

        if (attrs != null) {
            final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ActionButton, defStyleAttr, defStyleRes);
            try {
                activeColor = typedArray.getColor(R.styleable.ActionButton_activeColor, DEFAULT_ACTIVE_COLOR);
                activeColorPressed = typedArray.getColor(R.styleable.ActionButton_activeColorPressed, PRESSED_ACTIVE_COLOR);

                inactiveColor = typedArray.getColor(R.styleable.ActionButton_inactiveColor, DEFAULT_INACTIVE_COLOR);
                inactiveColorPressed = typedArray.getColor(R.styleable.ActionButton_inactiveColorPressed, PRESSED_INACTIVE_COLOR);
            } finally {
                typedArray.recycle();
            }
        }

        bgActivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgActivePaint.setColor(activeColor);
        bgActivePaint.setStyle(Paint.Style.FILL);

        bgInactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgInactivePaint.setColor(inactiveColor);
        bgInactivePaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(@NonNull final Canvas canvas) {
        final float cx = getWidth() / 2f;
        final float cy = getWidth() / 2f;
        final float radius = getWidth() / 2f;

        // Drawn before super.onDraw so the button's image appears on top of the circle; the radius
        // is half the view's width.
        if (isActivated()) {
            canvas.drawCircle(cx, cy, radius, bgActivePaint);
        } else {
            canvas.drawCircle(cx, cy, radius, bgInactivePaint);
        }

        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(@NonNull final MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Both paints are switched, not only the one in use, so the pressed look holds
                // even if the activated state changes during the press.
                bgActivePaint.setColor(activeColorPressed);
                bgInactivePaint.setColor(inactiveColorPressed);
                // ignoreTouch only silences the listener; the pressed colors and the platform's
                // own touch handling still apply.
                if (!ignoreTouch && listener != null) {
                    listener.onDown(this);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                bgActivePaint.setColor(activeColor);
                bgInactivePaint.setColor(inactiveColor);
                if (!ignoreTouch && listener != null) {
                    listener.onUp(this);
                }
                break;
        }

        invalidate();

        // Delegating keeps ImageButton's click and pressed-state behavior, and its result is
        // returned unchanged.
        return super.onTouchEvent(event);
    }

    /**
     * Takes this class's own OnTouchListener, so it overloads rather than replaces
     * View.setOnTouchListener; the nested interface hides the platform one inside this class. Only
     * one listener is kept, and passing null stops notifications.
     */
    public void setOnTouchListener(final OnTouchListener listener) {
        this.listener = listener;
    }

    public void setIgnoreTouch(final boolean ignoreTouch) {
        this.ignoreTouch = ignoreTouch;
    }

    public interface OnTouchListener {
        void onDown(ActionButton view);
        void onUp(ActionButton view);
    }
}
