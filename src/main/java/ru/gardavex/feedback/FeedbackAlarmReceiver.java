/*
 * Keeps a repeating, inexact alarm that wakes the device about every twelve hours and broadcasts
 * to this receiver, which then starts FeedbackService to pull feedback. schedule and cancel build
 * the same PendingIntent (request code 0, same component intent, same flags), so cancel matches
 * and removes whatever schedule registered.
 */
package ru.gardavex.feedback;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import ru.gardavex.log.SLog;

public class FeedbackAlarmReceiver extends BroadcastReceiver {
    public static final String TAG = "FeedbackAlarmReceiver";

    public static void schedule(final Context context) {
        final AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Scheduling again with this same PendingIntent replaces the existing alarm rather than
        // adding a second one.
        final PendingIntent newPI = PendingIntent.getBroadcast(context, 0, new Intent(context, FeedbackAlarmReceiver.class), pendingIntentMutableFlag());

        // Update every 12 hours or 43200000 milliseconds.
        am.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, AlarmManager.INTERVAL_HALF_DAY, AlarmManager.INTERVAL_HALF_DAY, newPI);
    }

    public static void cancel(final Context context) {
        final AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        final PendingIntent newPI = PendingIntent.getBroadcast(context, 0, new Intent(context, FeedbackAlarmReceiver.class), pendingIntentMutableFlag());

        am.cancel(newPI);
    }

    private static int pendingIntentMutableFlag() {
        // From Android 12 (S) a PendingIntent must declare its mutability; below that, 0 adds no
        // flag.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        SLog.v(TAG, "[onReceive] alarm starts feedback pulling: %s", intent);
        context.startService(new Intent(context, FeedbackService.class));
    }
}
