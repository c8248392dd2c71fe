/*
 * A custom view that holds up to LENGTH digits and draws LENGTH circles in a row. Each circle is
 * filled for an entered digit and outlined for a missing one. append, remove and clear change the
 * digits and call invalidate, so onDraw repaints. isComplete and getPIN let the caller act once
 * every digit is in.
 */
package ru.gardavex.wear;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The entered PIN shown as dots: one filled dot per digit, up to LENGTH digits.
 */
public class PinView extends View {

    /**
     * Sets both the digit limit and the number of circles drawn.
     */
    public static final int LENGTH = 4;

    private final StringBuilder pin = new StringBuilder();
    private final Paint filled = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint empty = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PinView(Context context) {
        this(context, null);
    }

    public PinView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        filled.setColor(0xFFFFFFFF);
        empty.setColor(0xFFFFFFFF);
        empty.setStyle(Paint.Style.STROKE);
        // The outline is 2dp wide: 4 pixels on a screen with density 2.
        empty.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /**
     * Adds a digit. Anything else, or a digit past LENGTH, is refused (false).
     */
    public boolean append(char c) {
        // Character.isDigit also accepts non-ASCII digits, such as Arabic-Indic ones.
        if (!Character.isDigit(c) || pin.length() >= LENGTH) {
            return false;
        }
        pin.append(c);
        invalidate();
        return true;
    }

    /**
     * Removes the last digit, if any.
     */
    public void remove() {
        if (pin.length() > 0) {
            pin.deleteCharAt(pin.length() - 1);
            invalidate();
        }
    }

    public void clear() {
        pin.setLength(0);
        invalidate();
    }

    public boolean isComplete() {
        return pin.length() == LENGTH;
    }

    public String getPIN() {
        return pin.toString();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius must fit half the height and a quarter of each slot's width, minus the
        // stroke. For example, width 200, height 40 and a 4px stroke give min(20, 12.5) - 4 = 8.5.
        float radius = Math.min(getHeight() / 2f, getWidth() / (LENGTH * 4f)) - empty.getStrokeWidth();
        float step = getWidth() / (float) LENGTH;
        for (int i = 0; i < LENGTH; i++) {
            // Circle i is centred in slot i. For width 200 the centres are at x 25, 75, 125 and
            // 175, and the first pin.length() circles are filled.
            canvas.drawCircle(step * i + step / 2, getHeight() / 2f, radius, i < pin.length() ? filled : empty);
        }
    }
}
