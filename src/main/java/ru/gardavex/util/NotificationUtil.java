/*
 * Wraps NotificationManager for showing and cancelling notifications and creates channels from the
 * Channel enum on API 26 and later. Each enum constant carries a channel id, a notification id,
 * string resources for its name and description, and an importance. Channel creation reads the id
 * from a private preferences file keyed by the enum id, falling back to that id, and stores the id
 * after creating the channel. Created channels are silent, hidden on the lock screen and show no
 * badge.
 */
package ru.gardavex.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import ru.gardavex.R;

public class NotificationUtil {

    private static final String CHANNELS_SHARED_PREFERENCE = "notification_channel_pref";

    private static final int FEEDBACK_NOTIFICATION_ID = -1;
    private static final String FEEDBACK_CHANNEL_ID = "id_cmd_feedback";

    private static final int CMD_NOTIFICATION_NOTIFICATION_ID = -3;
    private static final String CMD_NOTIFICATION_CHANNEL_ID = "id_cmd_notification";


    private static final int TAG_SERVICE_NOTIFICATION_ID = -4;
    private static final String TAG_SERVICE_CHANNEL_ID = "id_tag_service";

    /**
     * Cancels every notification this app has posted, of any channel.
     */
    public static void cancelAll(Context context) {
        NotificationManager notificationMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationMgr.cancelAll();
    }

    public static void cancel(Context context, int id) {
        NotificationManager notificationMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationMgr.cancel(id);
    }

    /**
     * Posts through NotificationManagerCompat; the same id replaces an earlier notification with
     * that id.
     */
    public static void showNotification(Context context, int id, Notification notification) {
        NotificationManagerCompat.from(context).notify(id, notification);
    }

    /**
     * Below API 26 nothing happens. The argument is returned unchanged in every case, so calls can
     * be chained. If the NotificationManager service is null, the channel is neither created nor
     * its id stored. Creating an existing id again only updates its name and description on the
     * system side.
     */
    public static Channel createNotificationChannel(Context context, Channel channelData) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = getChannelId(context, channelData);
            NotificationChannel channel = new NotificationChannel(channelId, channelData.getName(context), channelData.importance);
            channel.setDescription(channelData.getDescription(context));
            channel.setShowBadge(false);
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            // A null sound and attributes make the channel silent.
            channel.setSound(null, null);

            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);

            if (notificationManager == null) {
                return channelData;
            }

            notificationManager.createNotificationChannel(channel);
            // The id is stored only after the channel was created.
            setChannelId(context, channelId);
        }
        return channelData;
    }

    private static String getChannelId(Context context, Channel channelData) {
        // The lookup key and the default are both the enum id, so an absent entry gives that id.
        return context.getSharedPreferences(CHANNELS_SHARED_PREFERENCE, Context.MODE_PRIVATE).getString(channelData.id, channelData.id);
    }

    private static void setChannelId(Context context, String channelId) {
        // Stores the id under its own value with apply, which writes asynchronously.
        context.getSharedPreferences(CHANNELS_SHARED_PREFERENCE, Context.MODE_PRIVATE).edit().putString(channelId, channelId).apply();
    }

    /**
     * All three constants use the four-argument constructor, so each gets default importance.
     */
    public enum Channel {
        CMD_NOTIFICATION(CMD_NOTIFICATION_CHANNEL_ID, CMD_NOTIFICATION_NOTIFICATION_ID, R.string.notification_channel_cmd_notification_name, R.string.notification_channel_cmd_notification_description),
        FEEDBACK(FEEDBACK_CHANNEL_ID, FEEDBACK_NOTIFICATION_ID, R.string.notification_channel_feedback_name, R.string.notification_channel_feedback_description),
        TAG_SERVICE(TAG_SERVICE_CHANNEL_ID, TAG_SERVICE_NOTIFICATION_ID, R.string.notification_channel_tag_service_name, R.string.notification_channel_tag_service_description);

        private String id;
        /**
         * Holds the negative int constants above and is returned by getServiceId.
         */
        private int serviceId;
        private int name;
        private int description;
        private int importance;

        Channel(String id, int serviceId, int name, int description) {
            this(id, serviceId, name, description, NotificationManagerCompat.IMPORTANCE_DEFAULT);
        }

        Channel(String id, int serviceId, int name, int description, int importance) {
            this.id = id;
            this.serviceId = serviceId;
            this.name = name;
            this.description = description;
            this.importance = importance;
        }

        public int getServiceId() {
            return serviceId;
        }

        /**
         * name and description hold string resource ids resolved at call time, so the text follows
         * the current locale.
         */
        public String getName(Context context) {
            return context.getString(name);
        }

        public String getDescription(Context context) {
            return context.getString(description);
        }

        public String getId() {
            return id;
        }
    }
}
