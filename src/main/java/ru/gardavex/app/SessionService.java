/*
 * Keeps the app session running while the service is alive. onCreate registers for EventBus
 * events, registers a broadcast receiver for tag actions that feeds a DeviceLooper, and attaches a
 * listener to W5Service. That listener mirrors the BLE link and status into DeviceStore and posts
 * DeviceUpdatedEvent. If a user is stored, InitTask authenticates with the backend and loads the
 * device list, retrying with growing delays, and starts DeviceLooper only when it finishes
 * uncancelled. LoginEvent restarts that init, and DeviceSelectedEvent moves the W5 link to the
 * address of the newly selected device. onDestroy undoes these registrations.
 */
package ru.gardavex.app;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import de.greenrobot.event.EventBus;

import hugo.weaving.DebugLog;

import java.util.List;

import ru.gardavex.app.event.DevicesUpdatedEvent;
import ru.gardavex.app.event.LoginEvent;
import ru.gardavex.app.event.device.DeviceSelectedEvent;
import ru.gardavex.app.event.device.DeviceUpdatedEvent;
import ru.gardavex.app.event.device.InitEndEvent;
import ru.gardavex.app.event.device.InitStartEvent;
import ru.gardavex.app.service.cmd.CmdService;
import ru.gardavex.app.service.cmd.W5Cmd;
import ru.gardavex.backend.api.StarLineAPI;
import ru.gardavex.backend.api.device.info.model.DeviceInfo;
import ru.gardavex.backend.api.device.state.model.DeviceState;
import ru.gardavex.backend.api.exception.SLConnectorException;
import ru.gardavex.backend.api.exception.SLException;
import ru.gardavex.backend.api.exception.SLRequestException;
import ru.gardavex.backend.api.exception.SLResponseAuthException;
import ru.gardavex.backend.api.exception.SLResponseCodeException;
import ru.gardavex.backend.api.exception.SLResponseParseException;
import ru.gardavex.backend.api.exception.SLResponseSecurityException;
import ru.gardavex.backend.api.user.device.GetDevicesRequest;
import ru.gardavex.backend.api.user.device.GetDevicesResponse;
import ru.gardavex.backend.api.user.device.model.DeviceBrief;
import ru.gardavex.backend.api.v2.auth.login.model.AppData;
import ru.gardavex.backend.api.v2.auth.slid.SLIDRequest;
import ru.gardavex.backend.api.v2.auth.slid.SLIDResponse;
import ru.gardavex.ble.TagStore;
import ru.gardavex.ble.w5.W5Listener;
import ru.gardavex.ble.w5.W5Service;
import ru.gardavex.ble.w5.api.model.DeviceStatus;
import ru.gardavex.feedback.FeedbackService;
import ru.gardavex.id.api.SLIDStore;
import ru.gardavex.id.api.StarlineID;
import ru.gardavex.settings.SettingsManager;
import ru.gardavex.util.AppUtil;
import ru.gardavex.util.TrackingUtil;

public class SessionService extends Service {

    public static final String TAG = SessionService.class.getSimpleName();

    /**
     * Returned from onBind so that clients in the same process can reach this instance through
     * LocalBinder.getService.
     */
    private final IBinder binder = new LocalBinder();
    /**
     * The only handle kept on a running init; cancelInitTask clears it, and each login replaces it
     * with a new task.
     */
    private InitTask initTask;
    private DeviceLooper deviceLooper;
    private BroadcastReceiver receiver;

    /**
     * Registered with W5Service in onCreate and removed in onDestroy.
     */
    private W5Listener w5Listener = new W5Listener() {
        @Override
        public void onConnected() {
            // A BLE link ends the sticky init indicator early, so subscribers stop treating init
            // as running even if the network init has not finished.
            EventBus.getDefault().removeStickyEvent(InitStartEvent.class);
            EventBus.getDefault().post(new InitEndEvent());
            DeviceStore.getInstance().setBleConnected(true);
            EventBus.getDefault().post(new DeviceUpdatedEvent());
        }

        @Override
        public void onDisconnected() {
            DeviceStore.getInstance().setBleConnected(false);
            EventBus.getDefault().post(new DeviceUpdatedEvent());
        }

        @Override
        public void onStatusChanged(DeviceStatus status) {
            // A status packet implies a live link, so the flag is set before W5Cmd merges the
            // status into the stored state and the state is written back.
            DeviceStore.getInstance().setBleConnected(true);
            DeviceState state = DeviceStore.getInstance().getDeviceState();
            W5Cmd.apply(state, status);
            DeviceStore.getInstance().saveDeviceState(state);
            EventBus.getDefault().post(new DeviceUpdatedEvent());
        }

        @Override
        public void onKeylessArm() {
            // Keyless events become ordinary commands run through CmdService with the matching
            // Control value.
            CmdService.performCmd(getApplicationContext(), DeviceInfo.Control.ARM_KEYLESS);
        }

        @Override
        public void onKeylessDisarm() {
            CmdService.performCmd(getApplicationContext(), DeviceInfo.Control.DISARM_KEYLESS);
        }
    };

    /**
     * Repeated start calls reuse a running service, so onCreate runs once per lifetime of the
     * service.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SessionService.class);
        context.startService(intent);
    }

    public static void stop(Context context) {
        Intent intent = new Intent(context, SessionService.class);
        context.stopService(intent);
    }

    @DebugLog
    @Override
    public void onCreate() {
        EventBus.getDefault().register(this);
        // Created before the receiver because the receiver wraps it; it is started only after
        // InitTask finishes without being cancelled, not here.
        deviceLooper = new DeviceLooper(this);
        receiver = new TagBroadCastReceiver(deviceLooper);

        IntentFilter filter = new IntentFilter();
        filter.addAction("ru.gardavex.ble.ACTION_TAG_STARTED");
        filter.addAction("ru.gardavex.ble.ACTION_TAG_START_FAILED");
        filter.addAction("ru.gardavex.ble.ACTION_TAG_STOPPED");
        filter.addAction("ru.gardavex.ble.ACTION_TAG_CONNECTED");
        filter.addAction("ru.gardavex.ble.ACTION_TAG_DISCONNECTED");
        filter.addAction("ru.gardavex.ble.ACTION_TAG_REG_COMPLETED");
        filter.addAction("ru.gardavex.ble.ACTION_TAG_STATUS_RECEIVED");
        filter.addAction("ru.gardavex.ble.ACTION_TAG_CONTROL_RECEIVED");
        filter.addAction("ru.gardavex.ble.ACTION_LOG");
        // RECEIVER_NOT_EXPORTED exists only from API 33.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
        W5Service.register(this, w5Listener);

        if (SettingsManager.isBleW5On(this)) {
            // Connects to the address remembered for the currently stored device; getDeviceId may
            // be null when no device is saved.
            String address = W5Store.getActiveAddress(this, DeviceStore.getInstance().getDeviceId());
            if (address != null) {
                W5Service.connect(this, address);
            }
        }

        // Recomputes the link state from the tag and W5 sources and overwrites whatever flag the
        // persisted device carried from the previous run.
        boolean bleConnected = isBleConnected();
        DeviceStore.getInstance().setBleConnected(bleConnected);

        StarlineID.getInstance().smartGetToken();

        Intent feedbackIntent = new Intent(this, FeedbackService.class);
        this.startService(feedbackIntent);

        // Without a stored user no init runs here; a later LoginEvent starts it.
        if (UserStore.getInstance().hasUser()) {
            cancelInitTask();
            startInitTask();
        }
    }

    /**
     * True if either link is up. The tag path counts only when the BLE setting is on and the tag
     * store reports the device's serial as workable; separately, the W5 service is asked about the
     * active address.
     */
    private boolean isBleConnected() {
        String serial = DeviceStore.getInstance().getSerial();
        boolean tagConnected = SettingsManager.isBleOn(getApplication()) && TagStore.getInstance(getApplication()).isWorkable(serial);
        Long deviceId = DeviceStore.getInstance().getDeviceId();
        String address = W5Store.getActiveAddress(getApplicationContext(), deviceId);
        boolean w5Connected = W5Service.isConnected(address);
        return tagConnected || w5Connected;
    }

    /**
     * EventBus calls methods with this name on the main thread by reflection, hence the unused
     * warning is suppressed. If the newly selected device has no remembered address, the current
     * W5 link is dropped rather than left on the old device.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(DeviceSelectedEvent event) {
        if (SettingsManager.isBleW5On(this)) {
            Long deviceId = DeviceStore.getInstance().getDeviceId();
            String address = W5Store.getActiveAddress(this, deviceId);
            if (address != null) {
                W5Service.connect(this, address);
            } else {
                W5Service.disconnect(this);
            }
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(LoginEvent event) {
        // Cancelling before starting keeps at most one task tracked. The old task keeps running
        // until its loop next checks isCancelled, and because it is cancelled it never starts the
        // looper.
        if (UserStore.getInstance().hasUser()) {
            cancelInitTask();
            startInitTask();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @DebugLog
    @Override
    public void onDestroy() {
        // Teardown mirrors onCreate; unregisterReceiver relies on the receiver registered there.
        EventBus.getDefault().unregister(this);
        cancelInitTask();
        deviceLooper.quit();
        unregisterReceiver(receiver);
        W5Service.unregister(this, w5Listener);
        W5Service.stop(this);
        CarWidget.update(getApplicationContext());
    }

    private void startInitTask() {
        initTask = new InitTask();
        initTask.execute();
    }

    private void cancelInitTask() {
        if (initTask != null) {
            // cancel(false) does not interrupt the worker, so a task waiting in lock finishes its
            // wait before the loop sees the flag.
            initTask.cancel(false);
            initTask = null;
        }
    }

    /**
     * Exchanges the stored user token and app data for a backend session and passes the returned
     * user id to tracking; any SLException propagates to doInit.
     */
    private void authSLNET() throws SLException {
        AppData appData = AppUtil.createAppData(this);
        String userToken = SLIDStore.getInstance().getUserToken();
        SLIDRequest loginRequest = new SLIDRequest(userToken, appData);
        SLIDResponse loginResponse = StarLineAPI.sync().execute(loginRequest);
        TrackingUtil.setUserId(loginResponse.getUserId());
    }

    private void updateDevices() throws SLException {
        Long userId = UserStore.getInstance().getUserId();
        // With no user id the list is not fetched, but DevicesUpdatedEvent is still posted.
        if (userId != null) {
            GetDevicesRequest getDevicesRequest = new GetDevicesRequest(userId);
            GetDevicesResponse response = StarLineAPI.sync().execute(getDevicesRequest);
            List<DeviceBrief> deviceBriefs = response.getDeviceBriefs();
            DeviceBriefsStore.getInstance().save(deviceBriefs);
        }

        EventBus.getDefault().post(new DevicesUpdatedEvent());
    }

    private class InitTask extends AsyncTask<Void, Void, Void> {

        /**
         * Retry delays in milliseconds: they start at 1000, grow by 1.5 after each wait and reset
         * once they pass 15000.
         */
        private static final int TIMEOUT_MIN = 1000;
        private static final int TIMEOUT_MAX = 1000 * 15;
        private static final float COEF = 1.5f;

        private long timeout = TIMEOUT_MIN;

        @Override
        protected Void doInBackground(Void... params) {
            final InitStartEvent initStartEvent = new InitStartEvent();
            try {
                // Posted sticky so that subscribers registering during init still receive it; the
                // finally block ends and withdraws it even if doInit throws.
                EventBus.getDefault().postSticky(initStartEvent);
                doInit();
            } finally {
                EventBus.getDefault().post(new InitEndEvent());
                EventBus.getDefault().removeStickyEvent(initStartEvent);
            }

            return null;
        }

        private void doInit() {
            while (!isCancelled()) {
                try {
                    // Standalone is cleared before each attempt and set again on any failure, so
                    // it stays true while the backend cannot be reached.
                    AppStore.getInstance(getApplication()).setStandalone(false);
                    authSLNET();
                    updateDevices();
                    break;
                } catch (SLException e) {
                    AppStore.getInstance(getApplication()).setStandalone(true);
                    // Request, connector, parse and auth errors wait and retry. So do code errors
                    // and any other SLException subclass, because only the security branch breaks
                    // out.
                    if (e instanceof SLRequestException
                        || e instanceof SLConnectorException
                        || e instanceof SLResponseParseException
                        || e instanceof SLResponseAuthException) {
                        // retried after the delay below
                    } else if (e instanceof SLResponseSecurityException) {
                        // A security error ends init for good: cancelling keeps the looper from
                        // starting, and the broadcast asks for a logout.
                        cancel(true);
                        sendBroadcast(SLActivity.LOGOUT_INTENT);
                        break;
                    } else if (e instanceof SLResponseCodeException) {
                        // TODO handle
                    }
                    lock();
                } catch (Throwable e) {
                    // unexpected error
                    AppStore.getInstance(getApplication()).setStandalone(true);
                    cancel(true);
                    sendBroadcast(SLActivity.LOGOUT_INTENT);
                    break;
                }
            }
        }

        /**
         * A timed wait on the task's own monitor, used as a backoff sleep. Trace: waits of 1000,
         * 1500, 2250, 3375, 5062, 7593 and 11389 ms; the next value, 17083, exceeds 15000 and is
         * reset to 1000 before waiting. An interrupt is logged, and the loop retries without
         * growing the delay.
         */
        private void lock() {
            synchronized (this) {
                try {
                    if (timeout > TIMEOUT_MAX) {
                        timeout = TIMEOUT_MIN;
                    }
                    wait(timeout);
                    timeout = (long) (timeout * COEF);
                } catch (InterruptedException e) {
                    Log.e(TAG, "InitTask - lock interrupted", e);
                }
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (!isCancelled()) {
                deviceLooper.start();
            }
        }
    }

    /**
     * For clients in the same process; getService returns the live service object itself.
     */
    public class LocalBinder extends Binder {

        public SessionService getService() {
            return SessionService.this;
        }

    }
}
