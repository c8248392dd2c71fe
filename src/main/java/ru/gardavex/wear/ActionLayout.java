/*
 * Frame layout that turns a held ActionButton press into a long-press event by painting a circle
 * that grows a few pixels each frame. onDown resets the radius and starts growth. onDraw enlarges
 * and redraws until the radius passes maxRadius, then fires the listener once; onUp stops growth,
 * so releasing early cancels. maxRadius starts at half the screen width and is set again on the
 * first window insets pass according to whether the screen is round.
 */
package ru.gardavex.wear;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;

import ru.gardavex.R;

public class ActionLayout extends FrameLayout implements ActionButton.OnTouchListener{

    private static final String TAG = ActionLayout.class.getSimpleName();

    private int screenWidth;
    private int screenHeight;

    private int radius;
    private int maxRadius;
    private int minRadius;

    private boolean drawLongPress;

    private Paint bgPaint;

    private OnLongPressListener onLongPressListener;

    private boolean shapeDetected;

    public ActionLayout(final Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public ActionLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public ActionLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(21)
    public ActionLayout(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public WindowInsets onApplyWindowInsets(final WindowInsets insets) {
        // Computed once; later insets passes leave maxRadius unchanged.
        if (!shapeDetected) {
            shapeDetected = true;

            // On a square screen the circle has to reach the corners
            if (insets.isRound()) {
                maxRadius = screenWidth / 2;
            } else {
                // Half the screen diagonal: for a width of 320 px, sqrt(2·320·320) ≈ 452.5, halved
                // and truncated to 226.
                maxRadius = (int) (Math.sqrt(2 * screenWidth * screenWidth) / 2);
            }
        }

        return super.onApplyWindowInsets(insets);
    }

    private void init(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        // FrameLayout skips onDraw by default; without this the circle would never be drawn or
        // grown.
        setWillNotDraw(false);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;

        // Growth starts at half the button width; a nonzero min_radius attribute overrides it, and
        // 0 keeps this default.
        minRadius = (int) (getResources().getDimension(R.dimen.action_btn_width) / 2);
        maxRadius = screenWidth / 2;

        if (attrs != null) {
            final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ActionLayout, defStyleAttr, defStyleRes);
            try {
                final int newMinRadius = typedArray.getDimensionPixelSize(R.styleable.ActionLayout_min_radius, 0);
                if (newMinRadius != 0) {
                    minRadius = newMinRadius;
                }
            } finally {
                typedArray.recycle();
            }
        }

        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setColor(getResources().getColor(R.color.bg_color));
        bgPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        final float centerXY = getWidth() / 2f;

        // Grow the circle each frame while pressed; once it is full, report a long press
        if (drawLongPress && radius <= maxRadius) {
            canvas.drawCircle(centerXY, centerXY, radius, bgPaint);

            // 5 px per frame: from a radius of 50 up to a maxRadius of 160 takes 23 drawn frames,
            // and the following frame fires the long press.
            radius += 5;

            invalidate();
        } else if (drawLongPress) {
            drawLongPress = false;

            if (onLongPressListener != null) {
                onLongPressListener.onLongPress(this);
            }

            // Redraws once more so the layout is painted without the circle after the event.
            invalidate();
        }

        super.onDraw(canvas);
    }

    @Override
    public void onDown(final ActionButton view) {
        radius = minRadius;

        drawLongPress = true;

        invalidate();
    }

    @Override
    public void onUp(final ActionButton view) {
        // Clearing the flag is enough to cancel, since onDraw then neither draws the circle nor
        // fires; the radius is left as is until the next onDown resets it.
        drawLongPress = false;
    }

    public void setOnLongPressListener(final OnLongPressListener onLongPressListener) {
        this.onLongPressListener = onLongPressListener;
    }

    public interface OnLongPressListener {
        void onLongPress(ActionLayout layout);
    }
}
