/*
 * Tracks the conditions for a rate-the-app prompt in one preferences file: a run of successful
 * commands, a reported device precision, a launch counter, a wait-until time and a
 * do-not-show-again flag. cmdCompleted, devicePrecision, waitUntil, resetCount and doNotShowAgain
 * each write one of these values. rateUs reads them together and advances the launch counter only
 * when eligible. Once the do-not-show-again flag is set, rateUs stops counting launches.
 */
package ru.gardavex.wear.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;

public class PromoteUtil {

    /**
     * A stored precision above 50 makes rateUs skip. The value is read with a default of 0, so a
     * device that never reported a precision passes.
     */
    private final static int MAX_ALLOWABLE_PRECISION = 50;
    /**
     * Counts consecutive successes, because cmdCompleted resets the count to 0 on any failure.
     */
    private final static int MIN_CMD_SUCCESS_COUNT = 2;//минимальное количество успешно выполненных комманд для показа окна
    private final static int LAUNCHES_UNTIL_PROMPT = 10; //минимальное количество  запусков приложения для показа окна


    private final static String STARLINE_PROMOTE = "starline_promote";
    private final static String STARLINE_PROMOTE_WAIT_UNTIL = "starline_promote_wait_until";
    private final static String STARLINE_PROMOTE_LAUNCH_COUNT = "starline_promote_launch_count";
    private final static String STARLINE_PROMOTE_CMD_SUCCESS_COUNT = "starline_promote_cmd_success_count";
    private final static String STARLINE_PROMOTE_DEVICE_PRECISION = "starline_promote_device_precision";
    private final static String STARLINE_PROMOTE_DO_NOT_SHOW_AGAIN = "starline_promote_do_not_show_again";

    public static void rateUs(FragmentActivity activity) {
        if (activity != null) {
            SharedPreferences prefs = activity.getSharedPreferences(STARLINE_PROMOTE, Context.MODE_PRIVATE);

            boolean doNotShowAgain = prefs.getBoolean(STARLINE_PROMOTE_DO_NOT_SHOW_AGAIN, false);

            // All three gates must hold. Success count 2, precision 50 and the flag unset passes;
            // precision 51 or count 1 makes the call do nothing, not even count the launch.
            if (!doNotShowAgain
                    && prefs.getInt(STARLINE_PROMOTE_CMD_SUCCESS_COUNT, 0) >= MIN_CMD_SUCCESS_COUNT
                    && prefs.getInt(STARLINE_PROMOTE_DEVICE_PRECISION, 0) <= MAX_ALLOWABLE_PRECISION) {

                // Launches are counted only while eligible. Starting from 0, the tenth eligible
                // call stores 10 and reaches LAUNCHES_UNTIL_PROMPT.
                Long launch_count = prefs.getLong(STARLINE_PROMOTE_LAUNCH_COUNT, 0) + 1;
                prefs.edit().putLong(STARLINE_PROMOTE_LAUNCH_COUNT, launch_count).apply();

                // Compare against the stored wait-until time
                Long date_waitUntil = prefs.getLong(STARLINE_PROMOTE_WAIT_UNTIL, 0);
                // The count is checked first, then the current time in milliseconds against the
                // wait-until value. The default of 0 is always already past.
                if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
                    if (System.currentTimeMillis() >= date_waitUntil) {
                    }
                }
            }
        }
    }

    /**
     * Resets the launch counter
     */
    public static void resetCount(Context context) {
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences(STARLINE_PROMOTE, Context.MODE_PRIVATE);
            SharedPreferences.Editor ed = prefs.edit();
            // Only the launch counter is cleared; the success count, precision, wait time and flag
            // are kept.
            ed.putLong(STARLINE_PROMOTE_LAUNCH_COUNT, 0);
            ed.apply();
        }
    }

    public static void waitUntil(Context context, long date) {
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences(STARLINE_PROMOTE, Context.MODE_PRIVATE);
            // rateUs compares this value with System.currentTimeMillis, so it must be epoch
            // milliseconds.
            prefs.edit().putLong(STARLINE_PROMOTE_WAIT_UNTIL, date).apply();
        }
    }

    public static void cmdCompleted(Context context, boolean isSuccess) {
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences(STARLINE_PROMOTE, Context.MODE_PRIVATE);
            int cmdSuccessCount = prefs.getInt(STARLINE_PROMOTE_CMD_SUCCESS_COUNT, 0);
            // Success increments and failure resets: counts 0, 1, then a failure stores 0 again.
            // The pre-increment stores the new value.
            prefs.edit().putInt(STARLINE_PROMOTE_CMD_SUCCESS_COUNT, !isSuccess ? 0 : ++cmdSuccessCount).apply();
        }
    }

    public static void devicePrecision(Context context, int precision) {
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences(STARLINE_PROMOTE, Context.MODE_PRIVATE);
            // Overwrites any earlier value; rateUs compares only the last one stored.
            prefs.edit().putInt(STARLINE_PROMOTE_DEVICE_PRECISION, precision).apply();
        }
    }


    /**
     * Call this method to stop showing the dialog
     */
    public static void doNotShowAgain(Context context) {
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences(STARLINE_PROMOTE, Context.MODE_PRIVATE);
            SharedPreferences.Editor ed = prefs.edit();
            // No method in this class sets the flag back to false.
            ed.putBoolean(STARLINE_PROMOTE_DO_NOT_SHOW_AGAIN, true);
            ed.apply();
        }

    }

}
