/*
 * Turns incoming Firebase Cloud Messaging data messages into local Android notifications. Messages
 * that carry a notification payload are only logged. Data messages are shown only when flagged as
 * test or when the app is not resumed: a "uri" entry produces a view-link notification, and
 * otherwise an app-opening notification is posted, either separately or as one inbox summary, and
 * then the widget sync worker is restarted. On API 26+, each post first rebuilds the events
 * channel, whose ID is derived from the sound and vibration settings and kept in shared
 * preferences. Companion methods clear the shared inbox list and cancel the numbered
 * notifications.
 */
package ru.gardavex.firebase

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioAttributes
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.provider.Settings

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import java.io.File
import java.util.Date
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicInteger

import javax.inject.Inject

import ru.gardavex.R
import ru.gardavex.app.SLApplication
import ru.gardavex.app.widget.services.WidgetSyncWorker
import ru.gardavex.core.CommonFileProvider
import ru.gardavex.core.ObjectUtils
import ru.gardavex.core.rx.RxAsync
import ru.gardavex.di.DIContext
import ru.gardavex.id.api.util.MD5Util
import ru.gardavex.log.SLog
import ru.gardavex.main.MainActivity
import ru.gardavex.sdk.firebase.domain.FirebaseManager
import ru.gardavex.settings.SettingsManager
import ru.gardavex.slnet.api.util.GreenwichDateUtil

import rx.schedulers.Schedulers

/**
 * [FirebaseService]
 * Этот класс используется для перехвата уведомлений
 *
 */

class FirebaseService : FirebaseMessagingService() {
    /**
     * Filled by the DI injection in onCreate; onNewToken reads it, so the injection must run
     * before any messaging callback.
     */
    @Inject
    lateinit var firebaseManager: FirebaseManager
    private lateinit var firebaseMapper: FirebaseMapper

    override fun onCreate() {
        super.onCreate()
        SLog.d(TAG, "[onCreate] no args")

        // The mapper and the injection are set up before any callback uses them; reading the
        // lateinit fields earlier would throw UninitializedPropertyAccessException.
        firebaseMapper = FirebaseMapper()
        DIContext.getInstance().service().inject(this)
    }

    override fun onNewToken(token: String) {
        SLog.d(TAG, "[onNewToken] token: %s", token)

        firebaseManager.renew(token)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val firebaseMessage = firebaseMapper.map(remoteMessage)
        SLog.d(TAG, "[onMessageReceived] firebaseMessage: %s", firebaseMessage)

        // Only data-only messages go on to build local notifications.
        if (firebaseMessage.getNotification() != null) {
            SLog.d(TAG, "[onMessageReceived] message: %s", firebaseMessage.getNotification()?.body)
            return
        }

        // Only the presence of the key counts, so any value, even an empty one, marks the message
        // as a test.
        val isTest = firebaseMessage.data[TEST] != null
        val advertiseUri = firebaseMessage.data[URI] as String?
        val date = parseDate(firebaseMessage.data[TIME] as String?)
        val text = firebaseMessage.data[TEXT] as String?
        if (isTest || isAppPaused()) {
            // A link message gets its own view-intent notification and does not restart the widget
            // worker; a plain message opens the app and then restarts the worker.
            if (advertiseUri != null) {
                sendAdvertise(text, advertiseUri, date)
            } else {
                sendNotification(text, date)

                SLog.i(TAG, "[worker] text = $text")
                WidgetSyncWorker.restart(this)
            }
        }
    }

    private fun isAppPaused(): Boolean {
        // Treats the app as paused whenever SLApplication does not report itself resumed, so
        // foreground messages are shown only when flagged as test.
        return !(application as SLApplication).isResumed
    }

    private fun parse(uri: String?): Uri? {
        // A null or empty string yields null, which leaves the view intent with no data.
        if (uri == null || uri.isEmpty()) return null

        return try {
            Uri.parse(uri)
        } catch (t: Throwable) {
            SLog.e("FirebaseService", "[parse] failed[%s]: %s", uri, t)
            null
        }
    }

    /**
     * Falls back to the current time when the time entry is missing, when the parser returns null
     * or when it throws, so a notification always has a timestamp.
     */
    private fun parseDate(time: String?): Date {
        return try {
            val serverTime = time?.let { GreenwichDateUtil.parseAPIDate(it) }
            serverTime ?: Date()
        } catch (throwable: Throwable) {
            Date()
        }
    }

    private fun sendAdvertise(msg: String?, uri: String?, date: Date) {
        val resultIntent = Intent(Intent.ACTION_VIEW, parse(uri))
        val resultPendingIntent: PendingIntent =
            PendingIntent.getActivity(this, 0, resultIntent, pendingIntentImmutableFlag())
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel()
        }
        // The advertise counter starts at 1, so successive links post as IDs 1, 2, 3 and stack
        // instead of replacing each other.
        showNotification(msg, date, resultPendingIntent, ADVERTISE_NOTIFICATION_ID.getAndIncrement())
    }

    private fun sendNotification(msg: String?, date: Date) {
        val resultIntent = Intent(this, MainActivity::class.java)
        // CLEAR_TOP brings an existing MainActivity forward and removes the activities above it
        // instead of adding another copy on top.
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        val resultPendingIntent: PendingIntent = PendingIntent.getActivity(
            this, 0, resultIntent, pendingIntentImmutableFlag()
        )

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel, but only on API 26+ because
            // the NotificationChannel class is new and not in the support library
            createChannel()
        }

        // The grouped setting chooses between one summary notification, re-posted at ID 0, and
        // separate notifications numbered from 1000.
        if (SettingsManager.isNotificationsGrouped(this)) {
            showInboxNotifications(msg, date, resultPendingIntent)
        } else {
            showNotification(msg, date, resultPendingIntent, NOTIFICATION_ID.getAndIncrement())
        }
    }

    private fun pendingIntentMutableFlag(): Int {
        var flags = 0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags = flags or PendingIntent.FLAG_MUTABLE
        }
        return flags
    }

    /**
     * FLAG_IMMUTABLE exists only from API 23; below that, 0 is returned. API 31+ requires every
     * PendingIntent to state its mutability, and this flag covers that.
     */
    private fun pendingIntentImmutableFlag(): Int {
        var flags = 0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = flags or PendingIntent.FLAG_IMMUTABLE
        }
        return flags
    }

    /**
     * Uses the channel ID stored by createChannel; on API 26+ the channel's sound and vibration
     * settings take precedence over those set on the builder.
     */
    private fun showNotification(msg: String?, date: Date, pendingIntent: PendingIntent, notificationId: Int) {
        val notificationManager = NotificationManagerCompat.from(this)

        val mBuilder = NotificationCompat.Builder(this, eventsChannelId)
            .setAutoCancel(true)
            .setSmallIcon(R.drawable.ic_launcher_white)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(msg)
            .setWhen(date.time)
            .setContentIntent(pendingIntent)
            .setStyle(NotificationCompat.BigTextStyle().bigText(msg))

        this.apply {
            val isVibrationAllowed = SettingsManager.isVibroAllowed(this)
            // Silence is detected by comparing the stored sound setting with the literal "silent",
            // and in that case no sound is set.
            val isNotificationSilent = SettingsManager.getSound(this) == SILENT_MODE
            if (isVibrationAllowed) {
                mBuilder.setDefaults(NotificationCompat.DEFAULT_VIBRATE)
            }
            if (!isNotificationSilent) {
                mBuilder.setSound(soundUri)
            }
        }
        val notification = mBuilder.build()

        notificationManager.notify(notificationId, notification)
    }

    private fun showInboxNotifications(msg: String?, date: Date, pendingIntent: PendingIntent) {
        val notificationManager = NotificationManagerCompat.from(this)
        // The newest message goes to the head, so the inbox lists the latest first; the list only
        // grows here and is emptied only by clearMessageArray.
        MSG_ARRAY.addFirst(msg)

        val inboxStyle = NotificationCompat.InboxStyle()
        inboxStyle.setBigContentTitle(getString(R.string.app_name))
        inboxStyle.setSummaryText("")
        MSG_ARRAY.forEach {
            inboxStyle.addLine(it)
        }
        // setNumber reports how many messages have been kept so far, e.g. after messages A, B and
        // C the summary shows lines C, B, A and the number 3.
        val notificationBuilder = NotificationCompat.Builder(this@FirebaseService, eventsChannelId)
            .setContentTitle(getString(R.string.app_name))
            .setSmallIcon(R.drawable.ic_launcher_white)
            .setContentText(msg)
            .setWhen(date.time)
            .setNumber(MSG_ARRAY.size)
            .setContentIntent(pendingIntent)
            .setStyle(inboxStyle)
            .setGroup(GROUP_KEY_NOTIFICATIONS)
            .setGroupSummary(true)

        this.apply {
            val isVibrationAllowed = SettingsManager.isVibroAllowed(this)
            val isNotificationSilent = SettingsManager.getSound(this) == SILENT_MODE

            if (isVibrationAllowed) {
                notificationBuilder.setDefaults(NotificationCompat.DEFAULT_VIBRATE)
            }

            if (!isNotificationSilent) {
                notificationBuilder.setSound(soundUri)
            }
        }

        val notification = notificationBuilder.build()
        // A fixed ID of 0 makes each new message replace the previous summary rather than add a
        // notification.
        notificationManager.notify(SUMMARY_NOTIFICATION_ID, notification)
    }

    /**
     * On API 24+, a file URI handed to another app triggers FileUriExposedException, so file URIs
     * are turned into content URIs from the app's own provider. System UI is then granted read
     * access to them, and if READ_EXTERNAL_STORAGE is denied the default notification sound is
     * used instead. Content URIs from other authorities pass through unchanged.
     */
    private val soundUri: Uri
        get() {
            var source = savedSoundUri
            SLog.v(TAG, "[getSoundUri] source: %s", source)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (SCHEME_FILE == source.scheme) {
                    source = fileToContent(source)
                }
                if (SCHEME_CONTENT == source.scheme && hasSelfAuthority(source)) {
                    val hasPermission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) ==
                            PackageManager.PERMISSION_GRANTED
                    if (hasPermission) {
                        grantUriPermission(
                            SYSTEM_UI_PACKAGE,
                            source,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION
                        )
                    } else {
                        SLog.e(TAG, "[getSoundUri] READ_EXTERNAL_STORAGE permission is not granted")
                        source = Settings.System.DEFAULT_NOTIFICATION_URI
                    }
                }
            }
            SLog.v(TAG, "[getSoundUri] final: %s", source)
            return source
        }

    private fun fileToContent(source: Uri): Uri {
        return try {
            if (SCHEME_FILE == source.scheme) {
                // A URI without a path throws at the non-null assertion, and the catch falls back
                // to the default sound.
                CommonFileProvider.getUriForFile(application, File(source.path!!))
            } else {
                source
            }
        } catch (t: Throwable) {
            SLog.e(TAG, "[getSoundUri] failed: %s", t)
            Settings.System.DEFAULT_NOTIFICATION_URI
        }
    }

    private fun hasSelfAuthority(uri: Uri): Boolean {
        return ObjectUtils.equals(uri.authority, CommonFileProvider.getAuthority(this))
    }

    private val savedSoundUri: Uri
        private get() {
            return try {
                // Any exception while parsing the stored setting results in the system default
                // notification sound.
                Uri.parse(SettingsManager.getSound(this))
            } catch (t: Throwable) {
                SLog.e(TAG, "[getSavedSoundUri] failed: %s", t)
                Settings.System.DEFAULT_NOTIFICATION_URI
            }
        }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createChannel(): String {
        // Reads the ID stored by the previous call, or an empty string before any channel has been
        // created.
        val currentId = eventsChannelId

        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        val vibrationAllowed = SettingsManager.isVibroAllowed(this)
        val chosenSound = soundUri
        // The sound string is concatenated with "true" or "false" before hashing, so changing
        // either setting gives a new ID. A channel's sound and vibration cannot be changed after
        // it has been created, so a new ID is the way to apply new settings.
        val newId = MD5Util.toMD5(chosenSound.toString() + vibrationAllowed)
        SLog.v(
            TAG, "[createChannel] vibroAllowed: %s, sound: '%s'\n" +
                    ", cur: '%s'\n, new: '%s'",
            vibrationAllowed, chosenSound, currentId, newId
        )

        // The old channel is deleted only when the ID changes; with an unchanged ID, the
        // createNotificationChannel call below finds the channel already present.
        if (newId != currentId) {
            notificationManager.deleteNotificationChannel(currentId)
        }

        val name = getString(R.string.history_events)
        val importance = NotificationManager.IMPORTANCE_HIGH
        val mChannel = NotificationChannel(newId, name, importance)
        mChannel.setShowBadge(false)
        mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC)

        if (vibrationAllowed) {
            // No delay, then 100 ms of vibration.
            mChannel.vibrationPattern = longArrayOf(0, 100)
        } else {
            mChannel.enableVibration(false)
        }

        // A silent channel gets no sound, even though its ID is still hashed from the parsed
        // "silent" string.
        if (SettingsManager.getSound(this) == SILENT_MODE) {
            mChannel.setSound(null, null)
        } else {
            mChannel.setSound(
                chosenSound,
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build()
            )
        }

        notificationManager.createNotificationChannel(mChannel)
        // The ID is stored only after the channel exists, so the builders that read it next refer
        // to a live channel.
        setEventsChannelId(newId)
        return newId
    }

    private fun isNormalMode(context: Context): Boolean {
        val audioManager = context.getSystemService(AUDIO_SERVICE) as AudioManager
        val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION)
        return currentVolume != 0
    }

    private val eventsChannelId: String
        private get() {
            val pref = this.getSharedPreferences("notification_channel_pref", MODE_PRIVATE)
            // With a non-null default, getString returns the empty string when nothing has been
            // stored.
            return pref.getString(NOTIFICATION_CHANNEL_ID_EVENTS, "")!!
        }

    private fun setEventsChannelId(channelId: String): Boolean {
        val pref = this.getSharedPreferences("notification_channel_pref", MODE_PRIVATE)
        val editor = pref.edit()
        editor.putString(NOTIFICATION_CHANNEL_ID_EVENTS, channelId)
        // commit writes synchronously and returns whether it succeeded, so the next read of
        // eventsChannelId sees the new ID.
        return editor.commit()
    }

    companion object {
        const val TAG = "FirebaseService"

        private const val TEST = "test"
        private const val URI = "uri"

        /**
         * Separate notifications count up from 1000, which keeps them apart from the summary at 0
         * and from the advertise IDs that start at 1.
         */
        private const val START_NOTIFICATION_ID = 1000
        private const val SUMMARY_NOTIFICATION_ID = 0
        private val ADVERTISE_NOTIFICATION_ID = AtomicInteger(1)
        private val NOTIFICATION_ID = AtomicInteger(START_NOTIFICATION_ID)
        /**
         * Lives in the companion object, so the inbox history outlasts individual service
         * instances for the lifetime of the process.
         */
        private val MSG_ARRAY = LinkedList<String?>()

        private const val TEXT = "text"
        private const val TIME = "time"

        /**
         * The system UI package plays notification sounds, so it is the one that needs read access
         * to provider-backed sound URIs.
         */
        private const val SYSTEM_UI_PACKAGE = "com.android.systemui"

        private const val SILENT_MODE = "silent"

        private const val SCHEME_FILE = "file"
        private const val SCHEME_CONTENT = "content"

        private const val NOTIFICATION_CHANNEL_ID_EVENTS = "id_events"

        @JvmStatic
        fun clearMessageArray() {
            // After this call, the next grouped summary starts again with just one line.
            MSG_ARRAY.clear()
        }

        @JvmStatic
        fun cancelNotification(context: Context) {
            // The cancel calls run on the computation scheduler, off the caller's thread.
            RxAsync.with(Schedulers.computation()).run {
                val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

                // The counter holds the next unused ID, so the inclusive range also covers one ID
                // that was never posted: after three notifications (1000–1002) it cancels 1000
                // through 1003. The summary at 0 is also cancelled and the counter is reset, while
                // advertise notifications are left alone.
                val lastNotificationId = NOTIFICATION_ID.get()
                if (lastNotificationId >= START_NOTIFICATION_ID) {
                    for (notificationId in START_NOTIFICATION_ID..lastNotificationId) {
                        notificationManager.cancel(notificationId)
                    }
                    notificationManager.cancel(SUMMARY_NOTIFICATION_ID)
                    NOTIFICATION_ID.set(START_NOTIFICATION_ID)
                }
            }
        }

        /**
         * Group key shared by the inbox summary notifications.
         */
        private const val GROUP_KEY_NOTIFICATIONS = "group_key_notifications"
    }
}
