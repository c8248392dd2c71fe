/*
 * Vibrates a fixed pattern to report whether a command succeeded or failed.
 */
package ru.gardavex.app.service.cmd;

import android.content.Context;
import android.os.Vibrator;

public class CmdVibrator {

    private static final long SHORT = 200;
    private static final long LONG = 500;
    private static final long DOUBLE_LONG = 1000;
    private static final long WAIT = 200;
    /**
     * A repeat index of -1 makes each pattern play once instead of looping.
     */
    private static final int NO_REPEAT = -1;

    /**
     * Patterns alternate off and on times in milliseconds, starting with a zero delay. Success is
     * buzzes of 200, 200 and 500 ms separated by 200 ms gaps, 1300 ms in all; failure is one 1000
     * ms buzz.
     */
    public static final long[] PATTERN_SUCCESS = new long[]{0, SHORT, WAIT, SHORT, WAIT, LONG};
    public static final long[] PATTERN_FAILURE = new long[]{0, DOUBLE_LONG};


    public static void vibrateSuccess(final Context context) {
        final Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(PATTERN_SUCCESS, NO_REPEAT);
    }


    public static void vibrateFailure(final Context context) {
        final Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(PATTERN_FAILURE, NO_REPEAT);
    }
}
