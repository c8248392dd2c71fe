/*
 * Draws a configurable number of stroked arcs around the view's edge, from none up to a full ring
 * of twelve, and animates them while visible. init reads color, thickness, a starting sector count
 * and a mode from XML, then loads both a rotation animation and a property animator bound to this
 * view. setVisibility resets the count and, depending on mode, starts or stops one of the two. The
 * count can also be changed at any time through setSectorsCount, and onDraw paints that many arcs.
 */
package ru.gardavex.wear;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import ru.gardavex.R;

public class ActionCircleBar extends View {

    private static final String TAG = ActionCircleBar.class.getSimpleName();

    private static final int START_ANGLE = -87;

    private static final int CIRCLE_ANGLE = 360;

    private static final int SWEEP_ANGLE = 24;

    private static final int MAX_SECTORS_COUNT = 12;
    private static final int MIN_SECTORS_COUNT = 0;

    /**
     * 30° per sector, leaving a 6° gap after each 24° arc; twelve sectors complete the ring.
     */
    private static final int SECTOR_ANGLE = CIRCLE_ANGLE / MAX_SECTORS_COUNT;

    private static final int SECTOR_GAP_ANGLE = SECTOR_ANGLE - SWEEP_ANGLE;

    private static final int SECTOR_HALF_GAP_ANGLE = SECTOR_GAP_ANGLE / 2;

    private static final int DEFAULT_THICKNESS_DP = 8;

    private static final int DEFAULT_START_ANGLE = -90;

    /**
     * Values of the mode attribute; with any other value setVisibility starts and stops nothing.
     */
    private static final int MODE_FILL = 0;
    private static final int MODE_ROTATE = 1;

    private Paint circlePaint;

    private float strokeOffset;

    private int sectorsCount;
    /**
     * The count restored on every real visibility change, so each show starts from the same state.
     */
    private int defaultSectorsCount;

    /**
     * Advanced while drawing and reset afterwards, so it holds a value other than START_ANGLE only
     * inside onDraw.
     */
    private float startAngle = START_ANGLE;

    private int mode;

    private Animation rotateAnimation;

    private Animator fillAnimator;

    private RectF rectF = new RectF();

    public ActionCircleBar(final Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public ActionCircleBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public ActionCircleBar(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(21)
    public ActionCircleBar(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        final float scale = getResources().getDisplayMetrics().density;

        final int defaultThicknessPX = (int) (DEFAULT_THICKNESS_DP * scale);

        int circleColor = Color.RED;
        int strokeWidth = defaultThicknessPX;

        // Without XML attributes the bar starts empty (zero sectors) in fill mode, red, 8 dp
        // thick.
        defaultSectorsCount = MIN_SECTORS_COUNT;
        mode = MODE_FILL;

        if (attrs != null) {
            final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ActionCircleBar, defStyleAttr, defStyleRes);
            try {
                circleColor = typedArray.getColor(R.styleable.ActionCircleBar_circleColor, Color.RED);
                strokeWidth = typedArray.getDimensionPixelSize(R.styleable.ActionCircleBar_thickness, defaultThicknessPX);

                defaultSectorsCount = typedArray.getInt(R.styleable.ActionCircleBar_sectorsCount, MIN_SECTORS_COUNT);

                mode = typedArray.getInt(R.styleable.ActionCircleBar_mode, MODE_FILL);
            } finally {
                typedArray.recycle();
            }
        }

        sectorsCount = defaultSectorsCount;

        strokeOffset = strokeWidth / 2.f;

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(circleColor);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(strokeWidth);

        rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate);

        fillAnimator = AnimatorInflater.loadAnimator(context, R.animator.fill);
        // Binding the animator to this view means the property names in its resource are resolved
        // against this object's setters.
        fillAnimator.setTarget(this);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        rectF.set(strokeOffset, strokeOffset, getWidth() - strokeOffset, getHeight() - strokeOffset);

        // A count of zero or less draws nothing; for example 3 draws arcs starting at -87°, -57°
        // and -27°.
        for (int i = 0; i < sectorsCount; i++) {
            canvas.drawArc(rectF, startAngle, SWEEP_ANGLE, false, circlePaint);
            startAngle += SECTOR_ANGLE;
        }
        startAngle = START_ANGLE;

        if (sectorsCount > MAX_SECTORS_COUNT) {
            sectorsCount = MAX_SECTORS_COUNT;
        }
    }

    @Override
    public void setAlpha(final float alpha) {
        super.setAlpha(alpha);
    }

    @Override
    public float getAlpha() {
        return super.getAlpha();
    }

    @Override
    public void setVisibility(final int visibility) {
        // Setting the same visibility again passes through without resetting the count or
        // restarting any animation.
        if (getVisibility() == visibility) {
            super.setVisibility(visibility);
        } else {
            super.setVisibility(visibility);
            // The reset comes before the animation starts so it begins from the configured count,
            // and it also runs on hide so the next show starts clean.
            sectorsCount = defaultSectorsCount;

            if (visibility == View.VISIBLE) {
                if (mode == MODE_FILL) {
                    fillAnimator.start();
                } else if (mode == MODE_ROTATE) {
                    startAnimation(rotateAnimation);
                }
            } else {
                if (mode == MODE_FILL) {
                    fillAnimator.cancel();
                } else if (mode == MODE_ROTATE) {
                    clearAnimation();
                }
            }
        }
    }

    public int getSectorsCount() {
        return sectorsCount;
    }

    /**
     * Accepts any value and invalidates so the new count is drawn on the next frame.
     */
    public void setSectorsCount(final int sectorsCount) {
        this.sectorsCount = sectorsCount;
        invalidate();
    }
}
