package ru.gardavex.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * One cell of a PIN entry: holds one character and shows only whether it is filled (a dot) or
 * empty (a ring), never the character.
 */
public class PinView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Character pinChar;

    public PinView(Context context) {
        this(context, null);
    }

    public PinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(getResources().getDisplayMetrics().density * 2);
    }

    /**
     * The held character, or null when the cell is empty.
     */
    public Character getPinChar() {
        return pinChar;
    }

    public void setPinChar(Character pinChar) {
        this.pinChar = pinChar;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int size = (int) (getResources().getDisplayMetrics().density * 24);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final float radius = Math.min(getWidth(), getHeight()) / 2f - paint.getStrokeWidth();
        paint.setStyle(pinChar != null ? Paint.Style.FILL : Paint.Style.STROKE);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
