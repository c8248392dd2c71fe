package ru.gardavex.app;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import ru.gardavex.app.service.TagService;
import ru.gardavex.feedback.FeedbackAlarmReceiver;
import ru.gardavex.log.SLog;
import ru.gardavex.settings.SettingsManager;

/**
 * After a reboot brings back what sign-in set up and the reboot dropped: the feedback alarm and,
 * when the Bluetooth tag is on, the tag service. Enabled on sign-in and disabled on logout, so it
 * runs only while a user is signed in.
 */
public class BootReceiver extends BroadcastReceiver {

    private static final String TAG = "BootReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            return;
        }
        SLog.d(TAG, "[onReceive] boot completed");
        FeedbackAlarmReceiver.schedule(context);
        if (SettingsManager.isBleOn(context)) {
            TagService.start(context);
        }
    }

    public static void enable(Context context) {
        setEnabled(context, PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
    }

    public static void disable(Context context) {
        setEnabled(context, PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
    }

    private static void setEnabled(Context context, int state) {
        if (context == null) {
            return;
        }
        ComponentName receiver = new ComponentName(context, BootReceiver.class);
        context.getPackageManager().setComponentEnabledSetting(receiver, state, PackageManager.DONT_KILL_APP);
    }
}
