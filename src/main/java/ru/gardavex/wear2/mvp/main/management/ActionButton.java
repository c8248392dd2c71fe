/*
 * Draws a circular image button whose look depends on its activated state and on touch. The four
 * colors come from XML attributes, falling back to fixed defaults, and are loaded once into two
 * fill paints during construction. onDraw paints the active circle and, while not activated, an
 * inner inactive circle over it, then the image on top. The TouchManager callbacks onDown and onUp
 * switch both paints between their pressed and normal colors and force a redraw.
 */
package ru.gardavex.wear2.mvp.main.management;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageButton;

import ru.gardavex.R;

public class ActionButton extends AppCompatImageButton implements TouchManager.TouchListener {

    private static final String TAG = "ActionButton";

    private static final int DEFAULT_ACTIVE_COLOR = -443824833;
    private static final int PRESSED_ACTIVE_COLOR = -446197458;

    private static final int DEFAULT_INACTIVE_COLOR = -437891057;
    private static final int PRESSED_INACTIVE_COLOR = -441238772;

    /**
     * Normal and pressed colors for each state start at the defaults, so a button built from code
     * without attributes still has colors.
     */
    private int activeColor = DEFAULT_ACTIVE_COLOR;
    private int activeColorPressed = PRESSED_ACTIVE_COLOR;
    private int inactiveColor = DEFAULT_INACTIVE_COLOR;
    private int inactiveColorPressed = PRESSED_INACTIVE_COLOR;

    private Paint bgActivePaint;
    private Paint bgInactivePaint;

    public ActionButton(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public ActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public ActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    /**
     * Shared by all constructors; the code-only constructor passes null attrs, so the
     * styled-attribute step is skipped and the defaults stay.
     */
    private void init(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        // Removing the stock background leaves the circles drawn in onDraw as the only background.
        setBackground(null);

        if (attrs != null) {
            // Indices 2 and 3 feed the active pair and 0 and 1 the inactive pair; any missing
            // attribute falls back to its default constant.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ActionButton, defStyle, defStyleRes);
            try {
                activeColor = typedArray.getColor(2, DEFAULT_ACTIVE_COLOR);
                activeColorPressed = typedArray.getColor(3, PRESSED_ACTIVE_COLOR);

                inactiveColor = typedArray.getColor(0, DEFAULT_INACTIVE_COLOR);
                inactiveColorPressed = typedArray.getColor(1, PRESSED_INACTIVE_COLOR);
            } finally {
                // Recycling in finally returns the array even if a color read throws.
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
    protected void onDraw(Canvas canvas) {
        // Taking the radius from the shorter side keeps the circle inside a non-square view; a 100
        // by 80 view gives radius 40 centered at (50, 40).
        float radius = (float) Math.min(getWidth(), getHeight()) / 2;
        float x = (float) getWidth() / 2;
        float y = (float) getHeight() / 2;

        canvas.drawCircle(x, y, radius, bgActivePaint);
        //when not activated, a smaller inactive circle leaves only an active-colored ring
        if (!isActivated()) {
            canvas.drawCircle(x, y, radius - 4.0F, bgInactivePaint);
        }

        // Calling super last draws the image over the circles.
        super.onDraw(canvas);
    }

    //==================================================================================================================
    // callbacks
    //==================================================================================================================

    @Override
    public void onDown(MotionEvent event, TouchManager manager) {
        // Only the paint colors change here and invalidate makes the next onDraw use them; onUp
        // restores the same two paints, so a press without a matching onUp leaves the pressed
        // colors showing.
        bgActivePaint.setColor(activeColorPressed);
        bgInactivePaint.setColor(inactiveColorPressed);
        invalidate();
    }

    @Override
    public void onUp(MotionEvent event, TouchManager manager) {
        bgActivePaint.setColor(activeColor);
        bgInactivePaint.setColor(inactiveColor);
        invalidate();
    }
}
