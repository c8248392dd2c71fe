/*
 * Builds and posts the command notifications, all under one channel and one notification id, so
 * each new state replaces the previous one. The in-progress notification is ongoing and is also
 * the one the service passes to startForeground. Success and failure notifications can be swiped
 * away and add a wear background. Every method that builds a notification first sets up the
 * channel, and a tap opens the main activity through a pending intent whose request code is that
 * same id.
 */
package ru.gardavex.app.cmd;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import ru.gardavex.R;
import ru.gardavex.app.SLResources;
import ru.gardavex.main.MainActivity;
import ru.gardavex.util.NotificationUtil;

public class CmdNotificationUtil {

    /**
     * Supplies both the channel id given to the builders and the integer id used to post, cancel
     * and start in the foreground.
     */
    public static final NotificationUtil.Channel NOTIFICATION_CHANNEL = NotificationUtil.Channel.CMD_NOTIFICATION;

    public static void hideNotification(Context context) {
        NotificationUtil.cancel(context, NOTIFICATION_CHANNEL.getServiceId());
    }

    public static void showProgressNotification(Context context) {
        Notification notification = buildNotificationInProgress(context);
        NotificationUtil.showNotification(context, NOTIFICATION_CHANNEL.getServiceId(), notification);
    }

    public static Notification buildNotificationInProgress(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // The same request code and target class with FLAG_UPDATE_CURRENT make repeat calls update
        // one pending intent rather than create another.
        PendingIntent pi = PendingIntent.getActivity(context, NOTIFICATION_CHANNEL.getServiceId(), intent, pendingIntentMutableFlag());
        String message = context.getString(R.string.cmd_undefined_in_progress);

        // Runs on every build so the channel is set up before the notification is posted.
        NotificationUtil.createNotificationChannel(context, NOTIFICATION_CHANNEL);

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL.getId())
                .setOngoing(true)
                .setAutoCancel(false)
                .setSmallIcon(R.drawable.ic_launcher_white)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(message)
                .setContentIntent(pi)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message));

        return builder.build();
    }

    public static void showFailureNotification(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // CLEAR_TOP brings an existing main activity to the front and finishes the activities
        // above it, instead of stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pi = PendingIntent.getActivity(context, NOTIFICATION_CHANNEL.getServiceId(), intent, pendingIntentMutableFlag());
        NotificationCompat.WearableExtender wearableExtender = new NotificationCompat.WearableExtender()
                .setBackground(SLResources.getInstance().getWearNotifBgError(context));
        String message = context.getString(R.string.cmd_undefined_failed);

        NotificationUtil.createNotificationChannel(context, NOTIFICATION_CHANNEL);

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL.getId())
                .setOngoing(false)
                .setAutoCancel(false)
                .setSmallIcon(R.drawable.ic_launcher_white)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(message)
                .setContentIntent(pi)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .extend(wearableExtender);

        NotificationUtil.showNotification(context, NOTIFICATION_CHANNEL.getServiceId(), builder.build());
    }

    public static void showSuccessNotification(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pi = PendingIntent.getActivity(context, NOTIFICATION_CHANNEL.getServiceId(), intent, pendingIntentMutableFlag());
        NotificationCompat.WearableExtender wearableExtender = new NotificationCompat.WearableExtender()
                .setBackground(SLResources.getInstance().getWearNotifBgDone(context));
        String message = context.getString(R.string.cmd_undefined_success);

        NotificationUtil.createNotificationChannel(context, NOTIFICATION_CHANNEL);

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL.getId())
                .setOngoing(false)
                .setAutoCancel(false)
                .setSmallIcon(R.drawable.ic_launcher_white)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(message)
                .setContentIntent(pi)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .extend(wearableExtender);

        NotificationUtil.showNotification(context, NOTIFICATION_CHANNEL.getServiceId(), builder.build());
    }

    /**
     * From Android 12 (VERSION_CODES.S) a pending intent must declare its mutability, so
     * FLAG_MUTABLE is added there; older versions get FLAG_UPDATE_CURRENT alone.
     */
    private static int pendingIntentMutableFlag() {
        int pendingIntentFlag;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntentFlag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE;
        } else {
            pendingIntentFlag = PendingIntent.FLAG_UPDATE_CURRENT;
        }
        return pendingIntentFlag;
    }

}
