/*
 * Decides when to show the rate-the-app feedback dialog, keeping every counter in one private
 * preferences file that each method opens by the same name. The other methods record command
 * outcomes, device precision, a snooze time and an opt-out. rateUs reads those values, counts each
 * call that passes its gates as a launch, and shows the dialog once all conditions hold. Writes
 * use apply, so they reach disk asynchronously but later reads in the same process see them at
 * once.
 */
package ru.gardavex.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;

import ru.gardavex.dialog.FeedbackQuestionDialogFragment;

/**
 * Класс для оценки приложения
 */
public class PromoteUtil {

    /**
     * Largest stored precision at which the dialog may still appear; any higher value blocks it.
     */
    public static final int MAX_ALLOWABLE_PRECISION = 50;

    // Пороги показа диалога
    private static final int LAUNCHES_UNTIL_PROMPT = 10;
    /**
     * Successes counted by cmdCompleted, which clears the count on any failure, so this many must
     * occur in a row.
     */
    private static final int MIN_CMD_SUCCESS_COUNT = 2;

    // Ключи настроек
    public static final String STARLINE_PROMOTE = "starline_promote";
    public static final String STARLINE_PROMOTE_LAUNCH_COUNT = "starline_promote_launch_count";
    public static final String STARLINE_PROMOTE_WAIT_UNTIL = "starline_promote_wait_until";
    public static final String STARLINE_PROMOTE_DO_NOT_SHOW_AGAIN = "starline_promote_do_not_show_again";
    public static final String STARLINE_PROMOTE_CMD_SUCCESS_COUNT = "starline_promote_cmd_success_count";
    public static final String STARLINE_PROMOTE_DEVICE_PRECISION = "starline_promote_device_precision";

    /**
     * The gates run in order: opted out, too few successes, precision too high. A failing gate
     * returns before the launch counter moves, so blocked calls are not counted. Example: with no
     * snooze set, the tenth counted call shows the dialog, and later calls show it again until
     * resetCount, waitUntil or doNotShowAgain changes the stored state.
     */
    public static void rateUs(FragmentActivity fragmentActivity) {
        if (fragmentActivity == null)
            return;

        SharedPreferences prefs = fragmentActivity.getSharedPreferences(STARLINE_PROMOTE, Context.MODE_PRIVATE);

        if (prefs.getBoolean(STARLINE_PROMOTE_DO_NOT_SHOW_AGAIN, false))
            return;

        if (prefs.getInt(STARLINE_PROMOTE_CMD_SUCCESS_COUNT, 0) < MIN_CMD_SUCCESS_COUNT)
            return;

        if (prefs.getInt(STARLINE_PROMOTE_DEVICE_PRECISION, 0) > MAX_ALLOWABLE_PRECISION)
            return;

        long launchCount = prefs.getLong(STARLINE_PROMOTE_LAUNCH_COUNT, 0) + 1;
        prefs.edit().putLong(STARLINE_PROMOTE_LAUNCH_COUNT, launchCount).apply();

        // The default 0 means no snooze, so only the launch count gates the prompt.
        Long waitUntil = prefs.getLong(STARLINE_PROMOTE_WAIT_UNTIL, 0);
        if (launchCount >= LAUNCHES_UNTIL_PROMPT && System.currentTimeMillis() >= waitUntil) {
            FeedbackQuestionDialogFragment.newInstance().show(fragmentActivity.getSupportFragmentManager());
        }
    }

    public static void resetCount(Context context) {
        if (context == null)
            return;

        SharedPreferences prefs = context.getSharedPreferences(STARLINE_PROMOTE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(STARLINE_PROMOTE_LAUNCH_COUNT, 0);
        editor.apply();
    }

    /**
     * time is compared with System.currentTimeMillis in rateUs, so it is an epoch time in
     * milliseconds.
     */
    public static void waitUntil(Context context, long time) {
        if (context == null)
            return;

        SharedPreferences prefs = context.getSharedPreferences(STARLINE_PROMOTE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(STARLINE_PROMOTE_WAIT_UNTIL, time).apply();
    }

    /**
     * Success adds one to the stored count and failure stores 0. Example: stored 3, then a failure
     * gives 0, then a success gives 1.
     */
    public static void cmdCompleted(Context context, boolean success) {
        if (context == null)
            return;

        SharedPreferences prefs = context.getSharedPreferences(STARLINE_PROMOTE, Context.MODE_PRIVATE);
        int cmdSuccessCount = prefs.getInt(STARLINE_PROMOTE_CMD_SUCCESS_COUNT, 0) + 1;
        prefs.edit().putInt(STARLINE_PROMOTE_CMD_SUCCESS_COUNT, success ? cmdSuccessCount : 0).apply();
    }

    /**
     * The value is stored as given; a precision never set reads as 0 and passes the rateUs check.
     */
    public static void devicePrecision(Context context, int precision) {
        if (context == null)
            return;

        SharedPreferences prefs = context.getSharedPreferences(STARLINE_PROMOTE, Context.MODE_PRIVATE);
        prefs.edit().putInt(STARLINE_PROMOTE_DEVICE_PRECISION, precision).apply();
    }

    public static void doNotShowAgain(Context context) {
        if (context == null)
            return;

        SharedPreferences prefs = context.getSharedPreferences(STARLINE_PROMOTE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(STARLINE_PROMOTE_DO_NOT_SHOW_AGAIN, true);
        editor.apply();
    }
}
