/*
 * Builds and posts the one status notification for a command: an ongoing progress notice, then a
 * success or failure notice, each opening MainActivity when tapped. All three post under the same
 * NOTIFICATION_ID, so each replaces whatever was shown before, and hideNotification removes it.
 * The success and failure versions also set a wearable background taken from SLResources.
 */
package ru.gardavex.app.service.cmd;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import ru.gardavex.R;
import ru.gardavex.app.SLResources;
import ru.gardavex.main.MainActivity;
import ru.gardavex.util.NotificationUtil;

public class CmdNotificationUtil {

    /**
     * Serves both as the notification id and as the PendingIntent request code, so every notice
     * here overwrites the previous one and reuses one PendingIntent slot.
     */
    private static final int NOTIFICATION_ID = -3;


    /**
     * Hide the command notification
     */
    public static void hideNotification(Context context) {
        NotificationUtil.cancel(context, NOTIFICATION_ID);
    }


    /**
     * Show permanent progress notification
     */
    public static void showProgressNotification(Context context) {
        final Intent notificationIntent = new Intent(context, MainActivity.class);
        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with this request code and creates a
        // new one, so a tap always delivers the intent built here.
        final PendingIntent pendingIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, notificationIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        final String msg = context.getString(R.string.cmd_undefined_in_progress);

        // Ongoing and not auto-cancelling, so the user cannot swipe the progress notice away; it
        // stays until another notice with the same id replaces it or hideNotification cancels it.
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setOngoing(true)
                .setAutoCancel(false)
                .setSmallIcon(R.drawable.ic_launcher_white)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(msg)
                .setContentIntent(pendingIntent)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg));
        NotificationUtil.showNotification(context, NOTIFICATION_ID, builder.build());
    }


    public static void showFailureNotification(Context context) {
        final Intent notificationIntent = new Intent(context, MainActivity.class);
        // CLEAR_TOP makes a tap return to an existing MainActivity and close the activities above
        // it, rather than stacking another copy; the progress notice does not set this flag.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        final PendingIntent pendingIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, notificationIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        final NotificationCompat.WearableExtender wearableExtender = new NotificationCompat.WearableExtender()
                .setBackground(SLResources.getInstance().getWearNotifBgError(context));

        final String msg = context.getString(R.string.cmd_undefined_failed);

        // Not ongoing, so the user can swipe it away, but not auto-cancelled either, so tapping it
        // opens the app and leaves the notice in place.
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setOngoing(false)
                .setAutoCancel(false)
                .setSmallIcon(R.drawable.ic_launcher_white)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(msg)
                .setContentIntent(pendingIntent)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                .extend(wearableExtender);
        NotificationUtil.showNotification(context, NOTIFICATION_ID, builder.build());
    }


    public static void showSuccessNotification(Context context) {
        final Intent notificationIntent = new Intent(context, MainActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        final PendingIntent pendingIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, notificationIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        final NotificationCompat.WearableExtender wearableExtender = new NotificationCompat.WearableExtender()
                .setBackground(SLResources.getInstance().getWearNotifBgDone(context));

        final String msg = context.getString(R.string.cmd_undefined_success);

        // Same settings as the failure notice; only the message text and the wearable background
        // differ.
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setOngoing(false)
                .setAutoCancel(false)
                .setSmallIcon(R.drawable.ic_launcher_white)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(msg)
                .setContentIntent(pendingIntent)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                .extend(wearableExtender);
        NotificationUtil.showNotification(context, NOTIFICATION_ID, builder.build());
    }

}
