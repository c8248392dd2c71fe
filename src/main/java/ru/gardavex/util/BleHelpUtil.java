/*
 * Decides whether to ask the user about Bluetooth LE and records the outcome in a private
 * preferences file with two flags: do-not-show-again and data-sent. helpUs stops if either flag is
 * set. It marks devices without BLE as not to be asked, reports directly when Bluetooth is on and
 * advertising is supported, and otherwise shows a dialog. Once either flag is set, later helpUs
 * calls do nothing.
 */
package ru.gardavex.util;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import ru.gardavex.ble.util.BluetoothUtil;
import ru.gardavex.dialog.BleHelpUsDialogFragment;
import ru.gardavex.dialog.RateUsDialogFragment;
import ru.gardavex.log.SLog;

public class BleHelpUtil {
    public static final String TAG = "BleHelpUtil";

    public static final String STARLINE_BLE_HELP = "starline_ble_help";
    public static final String STARLINE_BLE_HELP_DO_NOT_SHOW_AGAIN = "starline_ble_help_do_not_show_again";
    public static final String STARLINE_BLE_HELP_DATA_SENT = "starline_ble_help_data_sent";

    public static void helpUs(FragmentActivity fragmentActivity) {
        if (fragmentActivity == null) {
            return;
        }
        if (fragmentActivity.getSharedPreferences(STARLINE_BLE_HELP, Context.MODE_PRIVATE).getBoolean(STARLINE_BLE_HELP_DO_NOT_SHOW_AGAIN, false) || isDataSent(fragmentActivity)) {
            return;
        }
        // Without BLE support the do-not-show-again flag is set, so this device is never checked
        // again.
        if (!BluetoothUtil.isBleSupported(fragmentActivity)) {
            // BLE нет, значит пользователь не является целевым
            doNotShowAgain(fragmentActivity);
            return;
        }
        // When Bluetooth is on but advertising is unsupported, nothing is sent and no flag is set,
        // so the same checks run again on the next call.
        if (BluetoothUtil.isBluetoothEnabled(fragmentActivity)) {
            if (BluetoothUtil.isBleAdvertisingSupported(fragmentActivity)) {
                sendData(fragmentActivity);
            }
        } else {
            BleHelpUsDialogFragment.newInstance().showAllowingStateLoss(fragmentActivity.getSupportFragmentManager(), RateUsDialogFragment.TAG);
        }
    }

    /**
     * The data-sent flag limits tracking to once; it is set after trackBle, and apply writes it
     * asynchronously.
     */
    public static void sendData(Context context) {
        if (!isDataSent(context)) {
            SLog.d(TAG, "[sendData] no args");
            TrackingUtil.trackBle();
            setDataSent(context, true);
        }
    }

    public static void doNotShowAgain(Context context) {
        if (context == null) {
            return;
        }
        // apply writes in the background; the in-memory preferences change at once, so a following
        // isDataSent-style read sees it.
        context.getSharedPreferences(STARLINE_BLE_HELP, Context.MODE_PRIVATE).edit().putBoolean(STARLINE_BLE_HELP_DO_NOT_SHOW_AGAIN, true).apply();
    }

    /**
     * Has no null check; both callers only reach it with a non-null context.
     */
    private static boolean isDataSent(Context context) {
        return context.getSharedPreferences(STARLINE_BLE_HELP, Context.MODE_PRIVATE).getBoolean(STARLINE_BLE_HELP_DATA_SENT, false);
    }

    private static void setDataSent(Context context, boolean sent) {
        if (context == null) {
            return;
        }
        context.getSharedPreferences(STARLINE_BLE_HELP, Context.MODE_PRIVATE).edit().putBoolean(STARLINE_BLE_HELP_DATA_SENT, sent).apply();
    }
}
