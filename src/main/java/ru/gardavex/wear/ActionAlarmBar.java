/*
 * Draws a ring of twelve equal stroked arcs around the view's edge in one color and fades it in
 * each time it becomes visible. init reads thickness, color and a disabled flag from XML
 * attributes, builds the paint and loads the fade-in animation. setVisibility starts or clears
 * that animation, and onDraw lays out the arcs. When disabled, the view draws nothing of its own
 * and never animates.
 */
package ru.gardavex.wear;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import ru.gardavex.R;

public class ActionAlarmBar extends View {

    public static final String TAG = ActionAlarmBar.class.getSimpleName();

    /**
     * The first arc starts 3° (the half gap) clockwise of the canvas's 12 o'clock position at
     * -90°, so the gap between the last and first arcs is centered at the top.
     */
    private static final int START_ANGLE = -87;

    private static final int CIRCLE_ANGLE = 360;

    private static final int SWEEP_ANGLE = 24;

    private static final int SECTORS_COUNT = 12;

    /**
     * 360 / 12 gives 30° per sector; each 24° arc leaves a 6° gap, 3° on each side.
     */
    private static final int SECTOR_ANGLE = CIRCLE_ANGLE / SECTORS_COUNT;

    private static final int SECTOR_GAP_ANGLE = SECTOR_ANGLE - SWEEP_ANGLE;

    private static final int SECTOR_HALF_GAP_ANGLE = SECTOR_GAP_ANGLE / 2;

    private static final int DEFAULT_THICKNESS_DP = 8;

    private static final int DEFAULT_ALARM_COLOR = 0xFFE6500F;

    private static final int DEFAULT_START_ANGLE = -90;

    private float strokeWidth;
    /**
     * The stroke is centered on the arc path, so the oval is inset by half the stroke width; the
     * stroke's outer edge then touches the view bounds instead of being clipped.
     */
    private float strokeOffset;

    private Paint progressPaint;

    private Animation animation;

    private boolean disabled;

    private RectF rectF = new RectF();

    public ActionAlarmBar(final Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public ActionAlarmBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public ActionAlarmBar(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(21)
    public ActionAlarmBar(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        final float scale = getResources().getDisplayMetrics().density;

        // Truncated to whole pixels; for example 8 dp at density 2.0 gives 16 px, the fallback
        // when no thickness attribute is set.
        final int defaultThicknessPX = (int) (DEFAULT_THICKNESS_DP * scale);

        int alarmColor = DEFAULT_ALARM_COLOR;
        strokeWidth = defaultThicknessPX;

        if (attrs != null) {
            // Attributes are read only when there is an attribute set; views built in code keep
            // the default color, default thickness and disabled = false.
            final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ActionAlarmBar, defStyleAttr, defStyleRes);
            try {
                strokeWidth = typedArray.getDimensionPixelSize(R.styleable.ActionAlarmBar_thickness, defaultThicknessPX);
                alarmColor = typedArray.getColor(R.styleable.ActionAlarmBar_alarmColor, DEFAULT_ALARM_COLOR);
                disabled = typedArray.getBoolean(R.styleable.ActionAlarmBar_disabled, false);
            } finally {
                typedArray.recycle();
            }
        }

        strokeOffset = strokeWidth / 2;

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(alarmColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);

        animation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
    }

    @Override
    public void setVisibility(final int visibility) {
        final int prevVisibility = getVisibility();

        // prevVisibility is captured before the change so the fade-in runs only on a transition
        // into VISIBLE, not on repeated VISIBLE calls.
        super.setVisibility(visibility);

        if (!disabled) {
            if (visibility == View.VISIBLE) {
                if (prevVisibility != View.VISIBLE) {
                    startAnimation(animation);
                }
            } else {
                clearAnimation();
            }
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        if (disabled) {
            super.onDraw(canvas);
        } else {
            rectF.set(strokeOffset, strokeOffset, getWidth() - strokeOffset, getHeight() - strokeOffset);

            // Each arc sweeps 24° and the next begins 30° later; twelve steps cover the whole
            // circle, with arcs starting at -87°, -57°, and so on up to 243°.
            float startAngle = START_ANGLE;
            for (int i = 1; i <= SECTORS_COUNT; i++) {
                canvas.drawArc(rectF, startAngle, SWEEP_ANGLE, false, progressPaint);
                startAngle += SECTOR_ANGLE;
            }
        }
    }
}
