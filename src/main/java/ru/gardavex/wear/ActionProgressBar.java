/*
 * Draws a ring of twelve coloured arcs and runs the animation loaded from R.anim.rotate while the
 * view is visible. Every constructor funnels into init, which loads the twelve colours, takes the
 * stroke thickness from the thickness attribute or an 8dp default, and prepares the paint and the
 * animation. onDraw walks the sectors clockwise and takes each colour from color(), which advances
 * the shared colorIndex. onDraw resets colorIndex afterwards, so every frame starts at the first
 * colour. setVisibility starts the animation when the view becomes visible and clears it
 * otherwise.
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

public class ActionProgressBar extends View {
    public static final String TAG = ActionProgressBar.class.getSimpleName();

    /**
     * The first arc starts half a gap past the top (-90 + 3 = -87 degrees), so each 30-degree
     * sector holds a 24-degree arc with a 3-degree gap on each side.
     */
    private static final int START_ANGLE = -87;
    private static final int SWEEP_ANGLE = 24;
    private static final int DEFAULT_START_ANGLE = -90;
    private static final int CIRCLE_ANGLE = 360;
    private static final int SECTORS_COUNT = 12;
    private static final int SECTOR_GAP_ANGLE = 6;
    private static final int SECTOR_HALF_GAP_ANGLE = SECTOR_GAP_ANGLE / 2;
    private static final int SECTOR_ANGLE = 30;
    private static final int SKIP_SECTOR_NUMBER = 4;
    private static final int DEFAULT_THICKNESS_DP = 8;

    private Paint progressPaint;
    private int colorIndex;
    private float strokeWidth;
    private float strokeOffset;
    /**
     * Filled in reverse resource order: index 0 holds action_progress_12 and index 11 holds
     * action_progress_1, so the first sector clockwise gets the _12 colour.
     */
    private int[] colors = new int[SECTORS_COUNT];
    private RectF rectF = new RectF();
    private Animation animation;

    public ActionProgressBar(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public ActionProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public ActionProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(21)
    public ActionProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        colors[0] = getResources().getColor(R.color.action_progress_12);
        colors[1] = getResources().getColor(R.color.action_progress_11);
        colors[2] = getResources().getColor(R.color.action_progress_10);
        colors[3] = getResources().getColor(R.color.action_progress_9);
        colors[4] = getResources().getColor(R.color.action_progress_8);
        colors[5] = getResources().getColor(R.color.action_progress_7);
        colors[6] = getResources().getColor(R.color.action_progress_6);
        colors[7] = getResources().getColor(R.color.action_progress_5);
        colors[8] = getResources().getColor(R.color.action_progress_4);
        colors[9] = getResources().getColor(R.color.action_progress_3);
        colors[10] = getResources().getColor(R.color.action_progress_2);
        colors[11] = getResources().getColor(R.color.action_progress_1);

        // Converts dp to pixels, e.g. 8dp at density 2.0 gives 16px; the cast drops any fractional
        // pixel.
        int defaultThicknessPX = (int) (DEFAULT_THICKNESS_DP * getResources().getDisplayMetrics().density);
        strokeWidth = defaultThicknessPX;
        if (attrs != null) {
            final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ActionProgressBar, defStyleAttr, defStyleRes);
            try {
                strokeWidth = a.getDimensionPixelSize(R.styleable.ActionProgressBar_thickness, defaultThicknessPX);
            } finally {
                a.recycle();
            }
        }
        // A stroke is centred on its path, so insetting the arc bounds by half the width keeps the
        // whole stroke inside the view; a 16px stroke gives an 8px inset.
        strokeOffset = strokeWidth / 2.0f;

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // colorIndex is still 0 here, so the paint starts with colors[0]; onDraw sets the colour
        // again for each sector.
        progressPaint.setColor(colors[colorIndex]);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);

        animation = AnimationUtils.loadAnimation(context, R.anim.rotate);
    }

    @Override
    public void setVisibility(int visibility) {
        int prevVisibility = getVisibility();
        super.setVisibility(visibility);

        if (visibility == View.VISIBLE) {
            // The animation starts only on a change from another state, so a repeated
            // setVisibility(VISIBLE) does not restart it mid-run.
            if (prevVisibility != View.VISIBLE) {
                startAnimation(animation);
            }
        } else {
            // Both INVISIBLE and GONE stop the animation.
            clearAnimation();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Recomputed on every draw so the ring follows any change in the view's size.
        rectF.set(strokeOffset, strokeOffset, getWidth() - strokeOffset, getHeight() - strokeOffset);

        // draw sectors
        int sector;
        float startAngle = START_ANGLE;
        // Trace: sector 1 spans -87 to -63 degrees; sector 12 starts at -87 + 11 × 30 = 243 and
        // ends at 267, which leaves the 3 degrees before -90 as the closing gap.
        for (sector = 1; sector <= SECTORS_COUNT; sector++) {
            progressPaint.setColor(color());
            canvas.drawArc(rectF, startAngle, SWEEP_ANGLE, false, progressPaint);
            startAngle += SECTOR_ANGLE;
        }

        // Without this reset the next frame would start at index 12, and color() would wrap it
        // back to 0 anyway.
        colorIndex = 0;
    }

    private int color() {
        // Keeps the index inside the 12-entry array; within one onDraw the twelve calls use
        // indices 0 to 11 and leave the index at 12.
        if (colorIndex > 11) {
            colorIndex = 0;
        }
        int color = colors[colorIndex];
        colorIndex++;
        return color;
    }

}
