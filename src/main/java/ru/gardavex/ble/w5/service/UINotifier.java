package ru.gardavex.ble.w5.service;

import android.content.Context;
import android.content.Intent;

/**
 * Broadcasts the RSSI tuning results of {@link RssiHandler} to this app's receivers, with the
 * actions and extras of {@link IntentHelper}.
 */
public class UINotifier {

    /**
     * @param result 1 when tuning completed, 0 while it is still running
     */
    public static void notifyTuningResult(Context context, int result,
                                          int[] rssiBuffer, int[] avgRssiBuffer,
                                          int avgRssi, int rssiIndex, int avgRssiIndex) {
        Intent intent = new Intent(IntentHelper.ACTION_TUNING);
        intent.setPackage(context.getPackageName());
        intent.putExtra(IntentHelper.EXTRA_TUNING_RESULT, result);
        intent.putExtra(IntentHelper.EXTRA_RSSI_RECORD, rssiBuffer);
        intent.putExtra(IntentHelper.EXTRA_AVG_RSSI_RECORD, avgRssiBuffer);
        intent.putExtra(IntentHelper.EXTRA_AVG_RSSI, avgRssi);
        intent.putExtra("rssiIndex", rssiIndex);
        intent.putExtra("avgRssiIndex", avgRssiIndex);
        context.sendBroadcast(intent);
    }

    public static void notifyStableRssiRecord(Context context, int[] stableRssiBuffer) {
        Intent intent = new Intent(IntentHelper.ACTION_STABLE_RSSI);
        intent.setPackage(context.getPackageName());
        intent.putExtra(IntentHelper.EXTRA_RSSI_RECORD, stableRssiBuffer);
        context.sendBroadcast(intent);
    }
}
