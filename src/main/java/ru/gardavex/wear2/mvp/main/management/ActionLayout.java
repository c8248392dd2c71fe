/*
 * Draws an expanding filled circle around a touch point and turns a held touch into a long click.
 * onDown starts a 25 ms timer that grows the radius by a sixteenth of maxRadius per tick and
 * redraws; once the radius passes maxRadius the timer completes and the touch manager's long-click
 * listener fires. onUp cancels the timer and clears the circle. maxRadius starts at half the
 * screen width and is recomputed once, on the first window insets, according to whether the screen
 * is round.
 */
package ru.gardavex.wear2.mvp.main.management;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.concurrent.TimeUnit;

import ru.gardavex.R;
import ru.gardavex.wear2.util.ThemeUtil;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ActionLayout extends FrameLayout implements TouchManager.TouchListener {

    private static final String TAG = "ActionLayout";

    private int screenWidth;
    private int maxRadius;
    private int minRadius;
    private int radius;
    private float touchX;
    private float touchY;
    private boolean shapeDetected;

    private Paint bgPaint;
    private Subscription timerSubscription;

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // Only the first insets decide the shape; later calls keep that maxRadius.
        if (!shapeDetected) {
            shapeDetected = true;
            // A round screen uses half the width; otherwise half the diagonal of a square screen,
            // so width 320 gives sqrt(204800) / 2, about 226, letting the circle reach the
            // corners.
            if (insets.isRound()) maxRadius = screenWidth / 2;
            else maxRadius = (int) (Math.sqrt(2 * screenWidth * screenWidth) / 2);
        }
        return super.onApplyWindowInsets(insets);
    }

    public ActionLayout(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public ActionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public ActionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    public ActionLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        // Without this a FrameLayout skips onDraw and the circle would never appear.
        setWillNotDraw(false);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point deviceWindowSize = new Point();
        display.getSize(deviceWindowSize);

        screenWidth = deviceWindowSize.x;
        minRadius = 0;
        maxRadius = screenWidth / 2;

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ActionLayout, defStyle, defStyleRes);
            try {
                // A zero attribute leaves minRadius at 0, which is also its default.
                int minRadius = typedArray.getDimensionPixelSize(0, 0);
                if (minRadius != 0) this.minRadius = minRadius;
            } finally {
                typedArray.recycle();
            }
        }

        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setColor(ThemeUtil.getColor(context, R.attr.action_bg_color));
        bgPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Small radii are not drawn and the drawn circle is twice the radius; with maxRadius 160
        // nothing shows until the radius passes 40.
        if (radius > maxRadius / 4) {
            canvas.drawCircle(touchX, touchY, radius * 2, bgPaint);
        }
        super.onDraw(canvas);
    }

    //==================================================================================================================
    // callbacks
    //==================================================================================================================

    @Override
    public void onDown(MotionEvent event, TouchManager manager) {
        // Only ACTION_DOWN starts a timer; other events reaching onDown just move the touch point.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            radius = minRadius;
            // Trace with maxRadius 160 and minRadius 0: the step is 10, tick 16 reaches 160 and
            // passes takeWhile, tick 17 reaches 170 and completes the stream about 425 ms after
            // the press, and doAfterTerminate fires the long click because 170 > 160. An earlier
            // onUp unsubscribes, so completion never runs and no long click fires.
            timerSubscription = Observable.interval(25, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(tick -> radius += maxRadius / 16)
                    .takeWhile(tick -> radius <= maxRadius)
                    .doAfterTerminate(() -> {
                        if (radius > maxRadius) manager.getLongClickListener().onLongClick(this);
                        radius = 0;
                        invalidate();
                    })
                    .subscribe(tick -> invalidate());
        }

        // The event is the touched row's, so its Y is taken from the screen, less this layout's top.
        int[] location = new int[2];
        getLocationOnScreen(location);
        touchX = event.getX();
        touchY = event.getRawY() - location[1];

        invalidate();
    }

    @Override
    public void onUp(MotionEvent event, TouchManager manager) {
        // Resetting the radius here is needed because the completion action that normally zeroes
        // it does not run when the subscription is cancelled.
        timerSubscription.unsubscribe();
        radius = 0;
        invalidate();
    }
}
