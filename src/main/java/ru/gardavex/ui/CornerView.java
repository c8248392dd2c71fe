/*
 * Draws a filled triangle over the lower-right half of the view, from the top-right corner down to
 * the bottom-left and bottom-right corners, in one colour normally and another while pressed. An
 * optional drawable from the styled attributes is pinned to the bottom-right corner inside the
 * right and bottom padding. Its bounds are worked out in onSizeChanged, and onDraw paints it over
 * the triangle.
 */
package ru.gardavex.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;

import ru.gardavex.R;

public class CornerView extends View {
    private int color;
    private int colorPressed;
    private Paint trianglePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path triangle = new Path();
    private Drawable drawable;
    private int drawableWidth;
    private int drawableHeight;

    /**
     * Reads no attributes, so color and colorPressed stay 0, the triangle is drawn fully
     * transparent and no drawable is shown.
     */
    public CornerView(Context context) {
        super(context);
    }

    public CornerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Positions 0, 1 and 2 are taken as normal colour, pressed colour and drawable, so they
        // rely on the attribute order in the CornerView styleable.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CornerView, defStyle, 0);

        try {
            color = a.getColor(0, Color.BLUE);
            colorPressed = a.getColor(1, Color.GREEN);
            drawable = a.getDrawable(2);
        } finally {
            a.recycle();
        }

        if (drawable != null) {
            drawableWidth = drawable.getIntrinsicWidth();
            drawableHeight = drawable.getIntrinsicHeight();
        }

        trianglePaint.setColor(color);
        trianglePaint.setStyle(Paint.Style.FILL_AND_STROKE);

        // Both listed states, disabled and pressed, map to a fully transparent colour; any other
        // state matches no entry and no background is drawn.
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{-android.R.attr.state_enabled}, new ColorDrawable(0));
        drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(0));
        //noinspection deprecation
        setBackgroundDrawable(drawable);
    }

    public CornerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Clamping uses local copies. A 48 px drawable in a 40 px view is drawn at 40 and
        // regains 48 if the view later grows.
        int clampedWidth = drawableWidth;
        int clampedHeight = drawableHeight;
        if (clampedWidth > w) {
            clampedWidth = w;
        }
        if (clampedHeight > h) {
            clampedHeight = h;
        }
        // Example: w of 100, a drawable 48 wide and right padding of 8 give a left edge of 44 and
        // a right edge of 92.
        int leftOffset = w - clampedWidth - getPaddingRight();
        int topOffset = h - clampedHeight - getPaddingBottom();
        if (drawable != null) {
            drawable.setBounds(new Rect(leftOffset, topOffset, clampedWidth + leftOffset, clampedHeight + topOffset));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isPressed()) {
            trianglePaint.setColor(colorPressed);
        } else {
            trianglePaint.setColor(color);
        }
        // The path is rebuilt from the current size on every draw, so it follows resizes without
        // help from onSizeChanged.
        triangle.reset();
        triangle.moveTo(getWidth(), 0);
        triangle.lineTo(0, getHeight());
        triangle.lineTo(getWidth(), getHeight());
        triangle.close();
        canvas.drawPath(triangle, trianglePaint);

        // Drawn after the triangle so it lies on top of it.
        if (drawable != null) {
            drawable.draw(canvas);
        }
    }
}
