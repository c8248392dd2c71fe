/*
 * Keeps a feedback date per app version in the private SharedPreferences file "starline_feedback",
 * plus a notify flag for the whole process. saveFeedbackDate writes epoch milliseconds under
 * "date_" followed by the version, and getFeedbackDate turns them back into a Date. The flag lives
 * only in memory, starts as true and is flipped by enableNotification and disableNotification.
 */
package ru.gardavex.feedback;

import android.content.Context;

import java.util.Date;

public class FeedbackUtil {

    private static final String TAG = FeedbackUtil.class.getSimpleName();

    private static final String STARLINE_FEEDBACK = "starline_feedback";

    private static final String DATE_PREFIX = "date_";

    /**
     * volatile, so a change made on one thread is seen by canNotify on every other thread.
     */
    private static volatile boolean canNotify = true;

    public static void saveFeedbackDate(Context context, String version, Date date) {
        if (context == null || version == null || date == null) return;

        long dateTimestamp = date.getTime();
        // commit writes synchronously before returning; a null context, version or date above
        // skips the write.
        context.getSharedPreferences(STARLINE_FEEDBACK, Context.MODE_PRIVATE).edit().putLong(DATE_PREFIX + version, dateTimestamp).commit();
    }

    public static Date getFeedbackDate(Context context, String version) {
        if (context == null || version == null) return null;

        long dateTimestamp = context.getSharedPreferences(STARLINE_FEEDBACK, Context.MODE_PRIVATE).getLong(DATE_PREFIX + version, 0L);
        // 0 is the read default, so a missing key gives null; a date stored as exactly epoch 0
        // also reads back as null.
        return dateTimestamp != 0 ? new Date(dateTimestamp) : null;
    }

    public static boolean canNotify() {
        return canNotify;
    }

    public static void enableNotification() {
        canNotify = true;
    }

    public static void disableNotification() {
        canNotify = false;
    }

}
