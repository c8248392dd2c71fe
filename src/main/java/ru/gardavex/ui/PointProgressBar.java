/*
 * Three-dot loading indicator: init places one image at the left, centre and right of a
 * RelativeLayout, and run, driven by a Handler, steps a State cycle that relights the dots every
 * 170 ms. startAnimation resets the cycle and runs the first step at once. stopAnimation sets
 * NONE, which the next pending run turns into all dots dim and no further posting.
 */
package ru.gardavex.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import ru.gardavex.R;

public class PointProgressBar extends RelativeLayout implements Runnable {

    /**
     * Drawable alpha runs 0 to 255: 25, 76 and 178 are 10%, 30% and 70% of 255 rounded down (25.5,
     * 76.5, 178.5).
     */
    private static final int ALPHA_10 = 25;
    private static final int ALPHA_30 = 76;
    private static final int ALPHA_70 = 178;

    private static final int DEFAULT_POINT_SIZE_DP = 8;
    private static final int DELAY_MILLIS = 170;

    /**
     * Bound to the Looper of the thread constructing the view, so run is called back on that
     * thread.
     */
    private Handler handler = new Handler();

    /**
     * BEGIN_LEFT is entered only from startAnimation; after it the loop is CENTER_LEFT, RIGHT,
     * CENTER_RIGHT, LEFT, so the brightest dot goes 1, 2, 3, 2, 1, 2 and repeats every four steps
     * (680 ms).
     */
    private enum State {
        NONE,
        BEGIN_LEFT,
        LEFT,
        CENTER_LEFT,
        RIGHT,
        CENTER_RIGHT
    }

    private State state;

    private ImageView progressView1;
    private ImageView progressView2;
    private ImageView progressView3;

    public PointProgressBar(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public PointProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public PointProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    public PointProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The queued callback is left in place: its next run sees NONE, dims every dot and posts
     * nothing, so stopping takes effect within one 170 ms step.
     */
    public void stopAnimation() {
        state = State.NONE;
    }

    public void startAnimation() {
        // Removing the queued step first keeps a restart from leaving two self-reposting chains,
        // which would double the speed.
        handler.removeCallbacks(this);
        state = State.BEGIN_LEFT;
        run();
    }

    @Override
    public void run() {
        switch (state) {
            case BEGIN_LEFT: {
                // Like LEFT but with the middle dot at 10%; later cycles reach the left position
                // through LEFT, which leaves it at 30%.
                setAlpha(ALPHA_70, ALPHA_10, ALPHA_10);
                state = State.CENTER_LEFT;
                handler.postDelayed(this, DELAY_MILLIS);
            }
            break;
            case LEFT: {
                setAlpha(ALPHA_70, ALPHA_30, ALPHA_10);
                state = State.CENTER_LEFT;
                handler.postDelayed(this, DELAY_MILLIS);
            }
            break;
            case CENTER_LEFT: {
                setAlpha(ALPHA_30, ALPHA_70, ALPHA_10);
                state = State.RIGHT;
                handler.postDelayed(this, DELAY_MILLIS);
            }
            break;
            case RIGHT: {
                setAlpha(ALPHA_10, ALPHA_30, ALPHA_70);
                state = State.CENTER_RIGHT;
                handler.postDelayed(this, DELAY_MILLIS);
            }
            break;
            case CENTER_RIGHT: {
                setAlpha(ALPHA_10, ALPHA_70, ALPHA_30);
                state = State.LEFT;
                handler.postDelayed(this, DELAY_MILLIS);
            }
            break;
            case NONE: {
                setAlpha(ALPHA_10, ALPHA_10, ALPHA_10);
            }
            break;
        }
    }

    /**
     * An overload, not View.setAlpha(float): it sets alpha on each dot's drawable, skipping a null
     * drawable (as when the image id is 0), then invalidates.
     */
    private void setAlpha(int alpha1, int alpha2, int alpha3) {
        if (progressView1.getDrawable() != null) progressView1.getDrawable().setAlpha(alpha1);
        if (progressView2.getDrawable() != null) progressView2.getDrawable().setAlpha(alpha2);
        if (progressView3.getDrawable() != null) progressView3.getDrawable().setAlpha(alpha3);
        invalidate();
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // 8 dp in pixels, truncated by the cast: density 1.5 gives 12 px, density 3.0 gives 24 px.
        int defaultImageSize = (int) (DEFAULT_POINT_SIZE_DP * getResources().getDisplayMetrics().density);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PointProgressBar, defStyleAttr, defStyleRes);

        int imageId = 0;
        int pointWidth = defaultImageSize;
        int pointHeight = defaultImageSize;

        // Attribute indices within R.styleable.PointProgressBar
        try {
            imageId = typedArray.getResourceId(2, imageId);
            pointWidth = typedArray.getDimensionPixelSize(1, defaultImageSize);
            pointHeight = typedArray.getDimensionPixelSize(0, defaultImageSize);
        } finally {
            // In finally so the TypedArray is recycled even if reading an attribute throws.
            typedArray.recycle();
        }

        // All three dots share size and image; only the rules differ: left edge, centre and right
        // edge, each vertically centred.
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(pointWidth, pointHeight);
        params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params1.addRule(RelativeLayout.CENTER_VERTICAL);
        progressView1 = new ImageView(context);
        progressView1.setLayoutParams(params1);
        progressView1.setImageResource(imageId);
        addView(progressView1);

        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(pointWidth, pointHeight);
        params2.addRule(RelativeLayout.CENTER_IN_PARENT);
        progressView2 = new ImageView(context);
        progressView2.setLayoutParams(params2);
        progressView2.setImageResource(imageId);
        addView(progressView2);

        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(pointWidth, pointHeight);
        params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params3.addRule(RelativeLayout.CENTER_VERTICAL);
        progressView3 = new ImageView(context);
        progressView3.setLayoutParams(params3);
        progressView3.setImageResource(imageId);
        addView(progressView3);

        // Starts idle with every dot dim until startAnimation is called.
        state = State.NONE;
        setAlpha(ALPHA_10, ALPHA_10, ALPHA_10);
    }

}
