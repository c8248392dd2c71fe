/*
 * Android foreground service that owns a TagManager and drives it through intents. The static
 * helpers build an explicit intent with an action and extras and call startService, and
 * onStartCommand maps each action to the matching TagManager call. onCreate posts the ongoing
 * notification, registers a receiver for tag broadcasts, builds a Tag describing this phone with a
 * persisted app id, and starts the manager. A BluetoothException or a start-failed broadcast stops
 * the service. Bound clients reach the service instance through LocalBinder.
 */
package ru.gardavex.app.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import java.security.SecureRandom;
import java.util.List;

import ru.gardavex.R;
import ru.gardavex.ble.LogSettings;
import ru.gardavex.ble.Tag;
import ru.gardavex.ble.TagManager;
import ru.gardavex.ble.exception.BluetoothException;
import ru.gardavex.core.SHA1Util;
import ru.gardavex.main.MainActivity;
import ru.gardavex.util.NotificationUtil;

public class TagService extends Service {

    /**
     * Action strings sent by the static helpers and matched in onStartCommand's switch.
     */
    public static final String ACTION_SET_CMD = "ru.gardavex.ble.ACTION_SET_CMD";
    public static final String ACTION_SET_MODE_REG = "ru.gardavex.ble.ACTION_SET_MODE_REG";
    public static final String ACTION_SET_MODE_MAIN = "ru.gardavex.ble.ACTION_SET_MODE_MAIN";
    public static final String ACTION_START_ADVERTISING = "ru.gardavex.ble.ACTION_START_ADVERTISING";
    public static final String ACTION_STOP_ADVERTISING = "ru.gardavex.ble.ACTION_STOP_ADVERTISING";

    /**
     * Extra keys read back in onStartCommand for the command byte and target serial.
     */
    public static final String EXTRA_CMD = "ru.gardavex.ble.extra.CMD";
    public static final String EXTRA_SERIAL = "ru.gardavex.ble.extra.SERIAL";
    /**
     * Key under which the generated app id is stored in the TAG_PREF preferences.
     */
    public static final String APP_ID = "APP_ID";
    public static final String EXTRA_CLASS = "ru.gardavex.ble.extra.CLASS";
    private static final String TAG_PREF = "TAG_PREF";

    private static final NotificationUtil.Channel NOTIFICATION_CHANNEL = NotificationUtil.Channel.TAG_SERVICE;
    /**
     * The same binder is returned for every bind, so every client gets this one service instance.
     */
    private final IBinder binder = new LocalBinder();
    private TagManager tagManager;
    /**
     * Of the three tag broadcasts, only a failed start changes anything: it calls stopSelf, which
     * leads to onDestroy stopping the manager.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case TagManager.ACTION_TAG_STARTED: {
                    break;
                }
                case TagManager.ACTION_TAG_START_FAILED: {
                    stopSelf();
                    break;
                }
                case TagManager.ACTION_TAG_STOPPED: {
                    break;
                }
            }
        }
    };

    /**
     * Starts the service with no action, so onStartCommand only returns START_STICKY; a null
     * context throws IllegalArgumentException, as in the other helpers.
     */
    public static void start(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }
        Intent intent = new Intent(context, TagService.class);
        context.startService(intent);
    }


    public static void stop(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }
        Intent intent = new Intent(context, TagService.class);
        context.stopService(intent);
    }

    /**
     * Scans the running-service list for this class name; Integer.MAX_VALUE puts no cap on how
     * many entries are returned.
     */
    public static boolean isServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services.size() > 0) {
            for (ActivityManager.RunningServiceInfo service : services) {
                if (service.service.getClassName().equals(TagService.class.getName())) {
                    return true;
                }
            }
        }
        return false;
    }



    /**
     * Targets no particular tag by passing TagManager.SERIAL_UNDEFINED as the serial.
     */
    public static void performCmd(Context context, byte cmd) {
        performCmd(context, TagManager.SERIAL_UNDEFINED, cmd);
    }

    /**
     * Every helper uses startService, so if the service is not running, onCreate runs first and
     * the action is then delivered to onStartCommand.
     */
    public static void performCmd(Context context, String serial, byte cmd) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }
        Intent intent = new Intent(context, TagService.class);
        intent.setAction(ACTION_SET_CMD);
        intent.putExtra(EXTRA_SERIAL, serial);
        intent.putExtra(EXTRA_CMD, cmd);
        context.startService(intent);
    }

    public static void setModeReg(Context context, String serial) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }
        Intent intent = new Intent(context, TagService.class);
        intent.setAction(ACTION_SET_MODE_REG);
        intent.putExtra(EXTRA_SERIAL, serial);
        context.startService(intent);
    }

    public static void setModeMain(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }
        Intent intent = new Intent(context, TagService.class);
        intent.setAction(ACTION_SET_MODE_MAIN);
        context.startService(intent);
    }

    public static void startAdvertising(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }
        Intent intent = new Intent(context, TagService.class);
        intent.setAction(ACTION_START_ADVERTISING);
        context.startService(intent);
    }

    /**
     * Also goes through startService, which creates the service if it is not already running.
     */
    public static void stopAdvertising(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }
        Intent intent = new Intent(context, TagService.class);
        intent.setAction(ACTION_STOP_ADVERTISING);
        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {

        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The channel's service id doubles as the request code, and FLAG_UPDATE_CURRENT makes a
        // repeated creation reuse that pending intent with the new extras.
        PendingIntent pIntent = PendingIntent.getActivity(this, NOTIFICATION_CHANNEL.getServiceId(), intent, pendingIntentMutableFlag());
        NotificationUtil.createNotificationChannel(this, NOTIFICATION_CHANNEL);
        Notification notification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL.getId())
                .setSmallIcon(R.drawable.ic_launcher_white)
                .setContentTitle(getString(R.string.settings_application_ble))
                .setContentText(getString(R.string.enabled))
                .setContentIntent(pIntent)
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setOngoing(true)
                .setWhen(0)
                .build();
        // Uses the same id as the request code above, and runs before the tag manager is set up.
        startForeground(NOTIFICATION_CHANNEL.getServiceId(), notification);


        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(TagManager.ACTION_TAG_STARTED);
        intentFilter.addAction(TagManager.ACTION_TAG_START_FAILED);
        intentFilter.addAction(TagManager.ACTION_TAG_STOPPED);
        // Registered before the tag manager starts, so a start result broadcast sent right away is
        // caught.
        // RECEIVER_NOT_EXPORTED exists only from API 33.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter);
        }

        // The tag is built first, then the manager is created and started, and the log settings
        // are applied only after start succeeds.
        try {
            Tag tag = createTag();
            tagManager = new TagManager(this);
            tagManager.start(tag);

            LogSettings logSettings = new LogSettings.Builder()
                    .setLoggingEnabled(true)
                    .setLogBroadcastEnabled(false)
                    .setLogToFile(false)
                    .build();
            tagManager.setLogSettings(logSettings);

        } catch (BluetoothException e) {
            // If the TagManager constructor threw, tagManager stays null; if start threw, it is
            // set, and onDestroy will still call stop on it.
            stopSelf();
        }
    }


    /**
     * From Android 12 (S) a pending intent must state its mutability, so FLAG_MUTABLE is added
     * there; older versions get FLAG_UPDATE_CURRENT alone.
     */
    private static int pendingIntentMutableFlag() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE;
        } else {
            return PendingIntent.FLAG_UPDATE_CURRENT;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With no manager (setup failed), any requested action is dropped and the Service default
        // return value is used.
        if (tagManager == null) {

            return super.onStartCommand(intent, flags, startId);
        }

        // A null intent arrives when the system restarts the sticky service; it and action-less
        // intents do nothing but keep the service sticky.
        if (intent != null && intent.getAction() != null) {
            String action = intent.getAction();

            switch (action) {
                case ACTION_SET_CMD: {
                    String serial  = intent.getStringExtra(EXTRA_SERIAL);
                    // A missing command extra falls back to 0x00.
                    byte cmd = intent.getByteExtra(EXTRA_CMD, (byte) 0x00);
                    tagManager.setCmd(serial, cmd);
                    break;
                }
                case ACTION_SET_MODE_REG: {
                    String serial  = intent.getStringExtra(EXTRA_SERIAL);
                    // The serial is set before switching to REG mode; a missing extra passes null
                    // through unchanged.
                    tagManager.setRegSerial(serial);
                    tagManager.setMode(TagManager.Mode.REG);
                    break;
                }
                case ACTION_SET_MODE_MAIN: {
                    tagManager.setMode(TagManager.Mode.MAIN);
                    break;
                }
                case ACTION_START_ADVERTISING: {
                    tagManager.startAdvertising();
                    break;
                }
                case ACTION_STOP_ADVERTISING: {
                    tagManager.stopAdvertising();
                    break;
                }
            }
        }

        // START_STICKY asks the system to recreate the service after it is killed, later calling
        // onStartCommand with a null intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing true removes the ongoing notification along with the foreground state.
        stopForeground(true);
        // onCreate registers the receiver before anything can fail, so this unregister always has
        // a matching registration.
        unregisterReceiver(receiver);
        // Null when the TagManager constructor threw during onCreate.
        if(tagManager != null) {
            tagManager.stop();
        }
    }

    private Tag createTag() {
        // Reuses the app id stored on an earlier run so the tag keeps the same id across restarts.
        String appId = getSharedPreferences(TAG_PREF, MODE_PRIVATE).getString(APP_ID, null);
        if (appId == null) {
            // App id is generated once from a random number and persisted
            byte[] appIdBytes = SHA1Util.digest(Integer.toString(new SecureRandom().nextInt(Integer.MAX_VALUE)));
            if (appIdBytes != null) {
                appId = new String(appIdBytes);
                // commit writes synchronously, so the id is on disk before the tag is built.
                getSharedPreferences(TAG_PREF, MODE_PRIVATE).edit().putString(APP_ID, appId).commit();
            }
        }

        return new Tag.Builder()
                .setManufacturer(Build.MANUFACTURER)
                .setModel(Build.MODEL)
                .setSerial(Build.SERIAL)
                .setHardware(Build.HARDWARE)
                .setSoftware(Build.VERSION.RELEASE)
                .setDeviceId((short) 8449)
                .setAppId(appId)
                .build();
    }

    /**
     * Lets clients bound in the same process call the service's methods directly.
     */
    public class LocalBinder extends Binder {
        public TagService getService() {
            return TagService.this;
        }
    }
}
