/*
 * Static helpers that read the per-axis pinch span from a ScaleGestureDetector, using the API 11
 * getters where they exist.
 */
package ru.gardavex.ui;

import android.os.Build;
import android.view.ScaleGestureDetector;

/**
 * {@link ScaleGestureDetector} compat for API 10
 */
public class ScaleGestureDetectorCompat {

    private ScaleGestureDetectorCompat() {
    }

    public static float getCurrentSpanX(ScaleGestureDetector detector) {
        if (Build.VERSION.SDK_INT >= 11) {
            return detector.getCurrentSpanX();
        }

        // Below API 11 only the total span between pointers is available, so X and Y both return
        // that same value.
        return detector.getCurrentSpan();
    }

    public static float getCurrentSpanY(ScaleGestureDetector detector) {
        if (Build.VERSION.SDK_INT >= 11) {
            return detector.getCurrentSpanY();
        }

        return detector.getCurrentSpan();
    }

}
