/*
 * Runs device commands one at a time on an IntentService worker thread and reports each one
 * through app broadcasts. performCmd queues a perform intent and returns its id. onHandleIntent
 * checks wear protection, marks the command running in CmdStore and executes the command built by
 * createCmd. It then records the outcome, vibrates, notifies and broadcasts completion, failure or
 * rejection. cancel skips the queue: onStartCommand sets the volatile canceled flag, so the worker
 * drops the current command's result and this instance handles no further intent. Device
 * selection, logout and the app going to the background reach the service through EventBus and
 * receivers registered from onCreate to onDestroy.
 */
package ru.gardavex.app.service.cmd;

import android.app.ActivityManager;
import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import ru.gardavex.R;
import ru.gardavex.app.DeviceStore;
import ru.gardavex.app.SLApplication;
import ru.gardavex.app.W5Store;
import ru.gardavex.app.cmd.CmdNotificationUtil;
import ru.gardavex.app.WearableService;
import ru.gardavex.app.event.LogoutEvent;
import ru.gardavex.app.event.device.DeviceSelectedEvent;
import ru.gardavex.app.event.device.DeviceUpdatedEvent;
import ru.gardavex.backend.api.device.info.model.DeviceInfo;
import ru.gardavex.backend.api.device.state.model.DeviceState;
import ru.gardavex.di.DIContext;
import ru.gardavex.ble.TagStore;
import ru.gardavex.ble.w5.W5Service;
import ru.gardavex.settings.SettingsManager;
import ru.gardavex.sound.SoundPlayer;
import ru.gardavex.util.PromoteUtil;

/**
 * IntentService to perform one command
 * <p>
 * call performCmd(Context, DeviceInfo.Control) to perform a command
 * call cancel(Context) to cancel the execution
 * broadcast actions are sent when
 * a) cmd processing starts (rejected and running)
 * b) cmd processing ends (completed, failed and canceled)
 * senders need to register and unregister to receive the broadcast actions
 */
public class CmdService extends IntentService {

    public static final String TAG = CmdService.class.getSimpleName();

    /**
     * Same -1 sentinel as CmdStore.NULL; it is the id read from an intent that carries no
     * EXTRA_ID.
     */
    public static final int NULL = CmdStore.NULL;

    /**
     * The perform and cancel actions are sent to the service itself; the other actions are result
     * broadcasts delivered to receivers registered through registerReceiver.
     */
    protected static final String ACTION_CMD_PERFORM = "ru.gardavex.app.service.cmd.ACTION_CMD_PERFORM";
    public static final String ACTION_CMD_REJECTED = "ru.gardavex.app.service.cmd.ACTION_CMD_REJECTED";
    public static final String ACTION_CMD_RUNNING = "ru.gardavex.app.service.cmd.ACTION_CMD_RUNNING";
    public static final String ACTION_CMD_COMPLETED = "ru.gardavex.app.service.cmd.ACTION_CMD_COMPLETED";
    public static final String ACTION_CMD_FAILED = "ru.gardavex.app.service.cmd.ACTION_CMD_FAILED";

    protected static final String ACTION_CMD_CANCEL = "ru.gardavex.app.service.cmd.ACTION_CANCEL";
    public static final String ACTION_CMD_CANCELED = "ru.gardavex.app.service.cmd.ACTION_CMD_CANCELED";

    /**
     * EXTRA_DEVICE_ID and EXTRA_NEW_VALUE are put as boxed Long and Integer, which Java binds to
     * the Serializable overload of putExtra, so receivers must read them with
     * getSerializableExtra.
     */
    public static final String EXTRA_ID = "ru.gardavex.app.service.cmd.extra.ID";
    public static final String EXTRA_DEVICE_ID = "ru.gardavex.app.service.cmd.extra.DEVICE_ID";
    public static final String EXTRA_CONTROL = "ru.gardavex.app.service.cmd.extra.CONTROL";
    public static final String EXTRA_CONTROL_VALUE = "ru.gardavex.app.service.cmd.extra.CONTROL_VALUE";
    public static final String EXTRA_NEW_VALUE = "ru.gardavex.app.service.cmd.extra.NEW_VALUE";
    public static final String EXTRA_MSG = "ru.gardavex.app.service.cmd.extra.MSG";

    /**
     * Starts at NULL + 1, which is 0, so request ids begin above the NULL default. Because it is
     * static, it keeps counting across service instances in one process.
     */
    private static final AtomicInteger COUNTER = new AtomicInteger(NULL + 1);

    /**
     * Written on the main thread by onStartCommand and read on the worker thread, hence volatile;
     * it is never reset, so once set it holds for the rest of this instance's life.
     */
    private volatile boolean canceled;

    private BroadcastReceiver logoutReceiver = new LogoutReceiver();
    private BroadcastReceiver backgroundReceiver = new BackgroundReceiver();


    public CmdService() {
        super(TAG);
    }


    /**
     * Subscribes the caller's receiver to all five result actions; a null context or receiver is
     * ignored, and callers must pair it with unregisterReceiver.
     */
    public static void registerReceiver(Context context, BroadcastReceiver receiver) {
        if (context != null && receiver != null) {
            final IntentFilter filter = new IntentFilter();
            filter.addAction(CmdService.ACTION_CMD_REJECTED);
            filter.addAction(CmdService.ACTION_CMD_RUNNING);
            filter.addAction(CmdService.ACTION_CMD_COMPLETED);
            filter.addAction(CmdService.ACTION_CMD_FAILED);
            filter.addAction(CmdService.ACTION_CMD_CANCELED);
            registerAppReceiver(context, receiver, filter);
        }
    }

    private static void registerAppReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // From API 33 a runtime receiver must declare whether it is exported; registering it as
        // not exported keeps broadcasts from other apps away from it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }


    public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        if (context != null && receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }


    /**
     * Returns true when any entry in ActivityManager's running-services list has this class's
     * name.
     */
    public static boolean isServiceRunning(Context context) {
        boolean isRunning = false;
        final ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services.size() > 0) {
            for (final ActivityManager.RunningServiceInfo service : services) {
                if (service.service.getClassName().equals(CmdService.class.getName())) {
                    isRunning = true;
                    break;
                }
            }
        }
        return isRunning;
    }


    /**
     * Sends a cancel intent that onStartCommand handles at once instead of queueing it, so the
     * cancel takes effect even while a command is executing.
     */
    public static void cancel(final Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }
        final Intent intent = new Intent(context, CmdService.class);
        intent.setAction(ACTION_CMD_CANCEL);
        context.startService(intent);
    }


    /**
     * @param context The context
     * @param control A DeviceInfo.Control to execute
     * @return A request id that identifies the command. Sent with broadcast results to identify the sender
     */
    public static int performCmd(final Context context, final DeviceInfo.Control control) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }
        int id = COUNTER.getAndIncrement();

        final Intent intent = new Intent(context, CmdService.class);
        intent.setAction(ACTION_CMD_PERFORM);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_CONTROL, control);

        context.startService(intent);

        return id;
    }


    /**
     * Each create method builds an implicit broadcast for one result action, carrying the request
     * id, the device id and the control, so a receiver can match it to the id that performCmd
     * returned.
     */
    private static Intent createRejectedIntent(int id, Long deviceId, DeviceInfo.Control control, String msg) {
        Intent intent = new Intent(ACTION_CMD_REJECTED);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_DEVICE_ID, deviceId);
        intent.putExtra(EXTRA_CONTROL, control);
        intent.putExtra(EXTRA_MSG, msg);
        return intent;
    }


    private static Intent createRunningIntent(int id, Long deviceId, DeviceInfo.Control control) {
        Intent intent = new Intent(ACTION_CMD_RUNNING);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_DEVICE_ID, deviceId);
        intent.putExtra(EXTRA_CONTROL, control);
        return intent;
    }


    /**
     * EXTRA_NEW_VALUE holds the value of the state parameter that the control affects, read from
     * the state the command returned.
     */
    private static Intent createFinishedIntent(int id, Long deviceId, DeviceInfo.Control control, Integer stateParamValue) {
        Intent intent = new Intent(ACTION_CMD_COMPLETED);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_DEVICE_ID, deviceId);
        intent.putExtra(EXTRA_CONTROL, control);
        intent.putExtra(EXTRA_NEW_VALUE, stateParamValue);
        return intent;
    }


    private static Intent createFailedIntent(int id, Long deviceId, DeviceInfo.Control control) {
        Intent intent = new Intent(ACTION_CMD_FAILED);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_DEVICE_ID, deviceId);
        intent.putExtra(EXTRA_CONTROL, control);
        return intent;
    }


    private static Intent createCanceledIntent(int id, Long deviceId, DeviceInfo.Control control) {
        Intent intent = new Intent(ACTION_CMD_CANCELED);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_DEVICE_ID, deviceId);
        intent.putExtra(EXTRA_CONTROL, control);
        return intent;
    }


    @Override
    public void onCreate() {
        super.onCreate();

        // Both receivers live only while this instance exists, so going to the background or
        // logging out affects only a service that still has work queued or running.
        registerAppReceiver(this, backgroundReceiver, new IntentFilter("ru.gardavex.app.ACTION_GO_TO_BACKGROUND"));
        registerAppReceiver(this, logoutReceiver, new IntentFilter("ru.gardavex.action.LOGOUT"));
        // Once registered here, EventBus delivers DeviceSelectedEvent and LogoutEvent to the
        // onEvent methods below.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Leaves CmdStore showing no running command whenever the service ends, including after a
        // cancel.
        CmdStore.setCmdRunning(this, false);
        EventBus.getDefault().unregister(this);
        unregisterReceiver(backgroundReceiver);
        unregisterReceiver(logoutReceiver);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int result;
        // Handled here rather than passed to super, so it is never queued behind the running
        // command; that command keeps executing on the worker, but its outcome is dropped.
        if (ACTION_CMD_CANCEL.equals(intent.getAction())) {
            canceled = true;
            CmdStore.setCmdRunning(this, false);
            CmdStore.setCmdFailed(this, false);
            CmdNotificationUtil.hideNotification(this);

            // The canceled broadcast carries no EXTRA_ID or other extras, so a receiver cannot
            // tell which request it ends.
            sendBroadcast(new Intent(ACTION_CMD_CANCELED));
            // Stops this canceled instance, so the next command starts a fresh one.
            stopSelf(startId);
            result = START_NOT_STICKY;
        } else {
            result = super.onStartCommand(intent, flags, startId);
        }
        return result;
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        if (!canceled) {
            // Lowers the worker thread's priority so command work yields to the app's other
            // threads.
            Thread.currentThread().setPriority(Thread.MIN_PRIORITY);

            SoundPlayer.getInstance(this); // ensure that the player is set up
            switch (intent.getAction()) {
                case ACTION_CMD_PERFORM:
                    int id = intent.getIntExtra(EXTRA_ID, NULL);
                    // Device id, serial and state are read from DeviceStore when the command
                    // executes, not when performCmd was called.
                    Long deviceId = DeviceStore.getInstance().getDeviceId();
                    String serial = DeviceStore.getInstance().getSerial();
                    DeviceState deviceState = DeviceStore.getInstance().getDeviceState();
                    DeviceInfo.Control control = (DeviceInfo.Control) intent.getSerializableExtra(EXTRA_CONTROL);

                    if (deviceId != null && control != null) {
                        // With wear mode and wear protection both on, the command is refused while
                        // no wearable is connected; break skips everything below, so CmdStore and
                        // the notification are left untouched.
                        if (SettingsManager.isWearOn(this)
                                && SettingsManager.hasWearProtection(this)
                                && !WearableService.isWearConnected(this)) {
                            String msg = getResources().getString(R.string.wear_protection);
                            sendBroadcast(createRejectedIntent(id, deviceId, control, msg));
                            break;
                        }

                        if (isAppInBackground()) {
                            CmdNotificationUtil.showProgressNotification(this);
                        }

                        // CmdStore is committed before the running broadcast, so a receiver that
                        // reads it on that broadcast already sees the running state.
                        CmdStore.setCmdControl(this, control);
                        CmdStore.setCmdRunning(this, true);

                        sendBroadcast(createRunningIntent(id, deviceId, control));

                        boolean succeeded = false;
                        boolean supported = true;
                        DeviceState newDeviceState = null;
                        try {
                            // execute runs on this worker thread, and the state it returns is kept
                            // for the result steps below.
                            Cmd cmd = createCmd(deviceId, serial, control, deviceState);

                            newDeviceState = cmd.execute();
                            succeeded = true;
                        } catch (CmdException e) {
                            // An unsupported command still counts as a failure in CmdStore and for
                            // the vibration and notification, but its broadcast is a rejection.
                            if (e instanceof CmdUnsupportedException) {
                                supported = false;
                            }
                        } finally {
                            // Skipped after a cancel, because onStartCommand has already reset
                            // CmdStore, hidden the notification and broadcast the cancel. Being a
                            // finally block, it also runs when execute throws an unchecked
                            // exception, with succeeded still false.
                            if (!canceled) {
                                CmdStore.setCmdRunning(this, false);
                                CmdStore.setCmdFailed(this, !succeeded);
                                PromoteUtil.cmdCompleted(this, succeeded);
                                vibrate(succeeded);
                                if (isAppInBackground()) {
                                    showNotification(succeeded);
                                }
                                if (succeeded) {
                                    // Saved before the update event, the sound and the widget
                                    // refresh; CmdPlayer reads the device state from DeviceStore,
                                    // so the IGN sound follows whatever state is stored at this
                                    // point.
                                    DeviceStore.getInstance().saveDeviceState(newDeviceState);
                                    EventBus.getDefault().post(new DeviceUpdatedEvent(null));
                                    CmdPlayer.playSound(this, control);
                                    DIContext.getInstance().app().getWidgetsManager().updateFromCache();
                                }
                                Intent sendIntent;
                                if (succeeded) {
                                    sendIntent = createFinishedIntent(id,
                                            deviceId,
                                            control,
                                            newDeviceState.getInt(control.getAffectedStateParam()));
                                } else {
                                    // Failure broadcasts carry no message; the unsupported case is
                                    // reported as a rejection with the cmd_unsupported string in
                                    // EXTRA_MSG.
                                    if (supported) {
                                        sendIntent = createFailedIntent(id, deviceId, control);
                                    } else {
                                        sendIntent = createRejectedIntent(id, deviceId, control, getString(R.string.cmd_unsupported));
                                    }
                                }
                                sendBroadcast(sendIntent);
                            }
                        }
                    } else {
                        // Reached when DeviceStore has no device id or the intent had no control;
                        // this broadcast has no extras, and CmdStore is not changed.
                        sendBroadcast(new Intent(ACTION_CMD_FAILED));
                    }
                    break;
            }
        }
    }


    private void vibrate(boolean success) {
        if (success) {
            CmdVibrator.vibrateSuccess(this);
        } else {
            CmdVibrator.vibrateFailure(this);
        }
    }


    private void showNotification(boolean success) {
        if (success) {
            CmdNotificationUtil.showSuccessNotification(this);
        } else {
            CmdNotificationUtil.showFailureNotification(this);
        }
    }


    /**
     * Both events cancel through the same intent path an outside caller uses, so the flag is
     * always set in onStartCommand on the main thread.
     */
    public void onEvent(DeviceSelectedEvent event) {
        CmdService.cancel(this);
    }


    public void onEvent(LogoutEvent event) {
        CmdService.cancel(this);
    }


    /**
     * Chooses the transport in priority order. BLE is used when enabled and the tag for this
     * serial is workable. Otherwise W5 is used when enabled, connected at this device's active
     * address and supporting the control. Otherwise the command goes over HTTP. For example, with
     * BLE off and W5 connected but not supporting the control, an HttpCmd is built.
     */
    private Cmd createCmd(Long deviceId, String serial, DeviceInfo.Control control, DeviceState deviceState) {
        final boolean bleCmdAvailable = SettingsManager.isBleOn(this) && TagStore.getInstance(this).isWorkable(serial);
        final String w5Address = W5Store.getActiveAddress(CmdService.this, deviceId);
        final boolean w5Available = SettingsManager.isBleW5On(CmdService.this) && W5Service.isConnected(w5Address) && W5Cmd.supports(control);

        return bleCmdAvailable ? new BleCmd(this, serial, control, deviceState)
                : w5Available ? new W5Cmd(this, control, deviceState)
                : new HttpCmd(this, deviceId, control, deviceState);
    }


    /**
     * The app counts as in the background whenever SLApplication reports no started activity; this
     * decides whether notifications are shown.
     */
    private boolean isAppInBackground() {
        return !((SLApplication) getApplication()).hasStartedActivity();
    }


    private class LogoutReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("ru.gardavex.action.LOGOUT".equalsIgnoreCase(intent.getAction())) {
                CmdService.cancel(context);
            }
        }
    }


    private class BackgroundReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Going to the background while the service exists shows the progress notification, so
            // a command started in the foreground stays visible.
            switch (intent.getAction()) {
                case "ru.gardavex.app.ACTION_GO_TO_BACKGROUND":
                    CmdNotificationUtil.showProgressNotification(context);
                    break;
            }
        }
    }
}
