/*
 * Plays fixed Android vibration patterns for command success and failure, fetching the system
 * Vibrator on each call.
 */
package ru.gardavex.sdk.cmd.domain;

import android.content.Context;
import android.os.Vibrator;

public class CmdVibratorImpl implements CmdVibrator {
    /**
     * A repeat index of -1 makes the pattern play once.
     */
    private static final int NO_REPEAT = -1;

    private static final long SHORT = 200L;
    private static final long LONG = 500L;
    private static final long DOUBLE_LONG = 1000L;
    private static final long WAIT = 200L;

    /**
     * Starts at once, then gives three pulses of 200, 200 and 500 ms separated by 200 ms gaps,
     * 1300 ms in total.
     */
    public static final long[] PATTERN_SUCCESS = {
            0L, SHORT, WAIT, SHORT, WAIT, LONG
    };

    /**
     * A single 1000 ms pulse with no initial delay.
     */
    public static final long[] PATTERN_FAILURE = {
            0L, DOUBLE_LONG
    };

    private static CmdVibrator instance;
    private final Context context;

    public CmdVibratorImpl(Context context) {
        this.context = context;
    }

    @Override
    public void vibrateSuccess() {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(PATTERN_SUCCESS, NO_REPEAT);
    }

    @Override
    public void vibrateFailure() {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(PATTERN_FAILURE, NO_REPEAT);
    }
}
