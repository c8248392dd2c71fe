/*
 * Turns widget taps into WorkManager jobs. Each PendingIntent targets this receiver with one fixed
 * action and carries the control type as a URI scheme. onReceive copies the action and control
 * into work Data. For a known control it marks the tap single or double against the last saved tap
 * time and saves the new time. It then starts WidgetSyncWorker.
 */
package ru.gardavex.app.widget.services;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.work.Data;

import ru.gardavex.log.SLog;
import ru.gardavex.slnet.model.device.Control;

public class WidgetSyncReceiver extends BroadcastReceiver {
    private static final String TAG = "WidgetSyncReceiver";

    @NonNull
    public static PendingIntent createPendingIntent(@NonNull Context context, @Nullable Control.Type controlType) {
        SLog.v(TAG, "/createPendingIntent/" + controlType);

        Intent intent = new Intent(context, WidgetSyncReceiver.class);
        intent.setAction(WidgetSyncWorker.ACTION_PENDING);

        // Intents for different controls differ in their data, so each control gets its own
        // PendingIntent despite the shared request code 0. With no control type the intent has no
        // data.
        if (controlType != null) {
            intent.setData(new Uri.Builder().scheme(controlType.getName()).build());
        }

        return PendingIntent.getBroadcast(context, 0, intent, pendingIntentMutableFlag());
    }

    private static int pendingIntentMutableFlag() {
        // Android S and later require an explicit mutability flag; FLAG_UPDATE_CURRENT keeps
        // any earlier PendingIntent for the same intent valid and updates its extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
        }
        return PendingIntent.FLAG_UPDATE_CURRENT;
    }

    @Override
    public void onReceive(@NonNull Context context, @NonNull Intent intent) {
        SLog.i(TAG, "[onReceive] action: %s", intent.getAction());
        String action = intent.getAction();

        Data.Builder data = new Data.Builder().putString(WidgetSyncWorker.ID_ACTION, intent.getAction());

        // Intents without data skip click detection and start the worker with only the action.
        if (intent.getData() != null) {
            String control = intent.getData().getScheme();
            data.putString(WidgetSyncWorker.ID_CONTROL, control);

            long lastClick = WidgetsManagerImpl.restoreLastClickTimestamp(context, control);
            checkClicks(context, data, action, lastClick, control);
        }

        WidgetSyncWorker.start(context, data.build());
    }

    /**
     * The timestamp is saved for double clicks too, so each tap is measured against the tap right
     * before it.
     */
    private void checkClicks(@NonNull Context context, Data.Builder data, String action, long lastClick, @NonNull String control) {
        Control.Type controlType = getControlType(action, control);

        if (controlType != null) {
            // Example: taps at T and at T plus half the period make the second tap a double; a tap
            // more than a full period later counts as single again.
            boolean isSingleClick = System.currentTimeMillis() - lastClick > WidgetSyncWorker.DOUBLE_CLICK_PERIOD;
            if (isSingleClick) {
                data.putBoolean(WidgetSyncWorker.ID_SINGLE_CLICK, true);
            } else {
                data.putBoolean(WidgetSyncWorker.ID_DOUBLE_CLICK, true);
            }

            // Сохраняем время нажатия
            WidgetsManagerImpl.saveLastClickTimestamp(context, control, System.currentTimeMillis());
        }
    }

    @Nullable
    private static Control.Type getControlType(@Nullable String action, @Nullable String control) {
        // Only the pending action counts. A control name that Control.Type.find does not resolve
        // gives null, and then no click flags are set.
        if (action != null && action.equals(WidgetSyncWorker.ACTION_PENDING)) {
            return control != null ? Control.Type.find(control) : null;
        } else {
            return null;
        }
    }
}
