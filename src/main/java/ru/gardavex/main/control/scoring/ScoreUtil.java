/*
 * Sorts a score into one of three levels by its share of the maximum: up to 0.34 is bad, up to
 * 0.67 is normal and anything else is excellent. It then returns that level's colour or
 * progress-bar drawable, and it also formats a seconds timestamp as a medium date.
 */
package ru.gardavex.main.control.scoring;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import java.text.DateFormat;

import ru.gardavex.R;

public class ScoreUtil {
    private static final double BAD_SCORE = 0.34;
    private static final double NORMAL_SCORE = 0.67;
    private static final int MS_IN_SEC = 1000;

    /**
     * For example, with a maximum of 100, 30 gives 0.3 and is bad, 50 is normal and 80 is
     * excellent. A negative ratio, or an infinite or NaN one caused by a zero maxScore, fails both
     * range checks and falls to excellent.
     */
    public static int getColor(Context context, int maxScore, int score) {
        double scorePercent = (double) score / (double) maxScore;
        if (scorePercent >= 0.0f && scorePercent <= BAD_SCORE) {
            return ContextCompat.getColor(context, R.color.badScore);
        } else if (scorePercent > BAD_SCORE && scorePercent <= NORMAL_SCORE) {
            return ContextCompat.getColor(context, R.color.normalScore);
        } else {
            return ContextCompat.getColor(context, R.color.excellentScore);
        }
    }

    public static Drawable getDrawable(Context context, int maxScore, int score) {
        double scorePercent = (double) score / (double) maxScore;
        if (scorePercent >= 0.0f && scorePercent <= BAD_SCORE) {
            return ContextCompat.getDrawable(context, R.drawable.scoring_bad_progress_bar);
        } else if (scorePercent > BAD_SCORE && scorePercent <= NORMAL_SCORE) {
            return ContextCompat.getDrawable(context, R.drawable.scoring_normal_progress_bar);
        } else {
            return ContextCompat.getDrawable(context, R.drawable.scoring_excellent_progress_bar);
        }
    }

    /**
     * date is in seconds since the epoch and is converted to milliseconds, then formatted in the
     * default locale and time zone.
     */
    public static String getDate(long date) {
        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
        return dateFormat.format(date * MS_IN_SEC);
    }
}
