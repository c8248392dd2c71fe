/*
 * Keeps the link to the wearable peer for as long as the service lives. onCreate builds a
 * WearManager, registers for its connection and event callbacks, then connects, and onDestroy
 * tells the peer the session is inactive before disconnecting. Connection changes and peer events
 * become local broadcasts, and device data is stored in DeviceStore. Bound clients read a small
 * shared state: the last sync result, whether a set-state command is running, and the last command
 * id. A sync runs on every connection and on peer, enabled or disabled events, and command status
 * comes from both sendSetStateRequest callbacks and SET_STATE events.
 */
package ru.gardavex.wear;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Vibrator;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

public class SessionService extends Service implements WearManager.WearListener, WearManager.EventListener {

    // Only FAILED keeps an error code; the other states ignore it.
    public enum Sync {
        NONE {
            @Override
            public void setErrorCode(final int errorCode) {}
        },
        STARTED {
            @Override
            public void setErrorCode(final int errorCode) {}
        },
        COMPLETED {
            @Override
            public void setErrorCode(final int errorCode) {}
        },
        FAILED;

        /**
         * Each enum constant is one shared instance, so FAILED keeps its code across syncs until
         * the next failure overwrites it; the other constants never set theirs, so getErrorCode
         * returns 0 for them.
         */
        private int errorCode;

        public int getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(final int errorCode) {
            this.errorCode = errorCode;
        }
    }

    /**
     * Keys and actions of the local broadcasts sent below: EXTRA_CMD and EXTRA_RESULT go with the
     * four set-state actions, EXTRA_ERROR_CODE with the sync-failed, PIN-failed and error actions.
     */
    public static final String EXTRA_CMD = "ru.gardavex.wear.extra.CMD";
    public static final String EXTRA_RESULT = "ru.gardavex.wear.extra.RESULT";
    public static final String EXTRA_ERROR_CODE = "error_code";
    public static final String ACTION_PEER_CONNECTED = "ru.gardavex.wear.action.PEER_CONNECTED";
    public static final String ACTION_PEER_DISCONNECTED = "ru.gardavex.wear.action.PEER_DISCONNECTED";
    public static final String ACTION_WEAR_CONNECTED = "ru.gardavex.wear.action.WEAR_CONNECTED";
    public static final String ACTION_WEAR_DISCONNECTED = "ru.gardavex.wear.action.WEAR_DISCONNECTED";
    public static final String ACTION_SERVICE_CONNECTED = "ru.gardavex.wear.action.ACTION_SERVICE_CONNECTED";
    public static final String ACTION_SERVICE_DISCONNECTED = "ru.gardavex.wear.action.ACTION_SERVICE_DISCONNECTED";
    public static final String ACTION_SYNC_STARTED = "ru.gardavex.wear.action.SYNC_STARTED";
    public static final String ACTION_SYNC_COMPLETED = "ru.gardavex.wear.action.SYNC_COMPLETED";
    public static final String ACTION_SYNC_FAILED = "ru.gardavex.wear.action.SYNC_FAILED";
    public static final String ACTION_DEVICE_UPDATED = "ru.gardavex.wear.action.DEVICE_UPDATED";
    public static final String ACTION_SET_STATE_REQUEST_STARTED = "ru.gardavex.wear.action.SET_STATE_REQUEST_STARTED";
    public static final String ACTION_SET_STATE_REQUEST_COMPLETED = "ru.gardavex.wear.action.SET_STATE_REQUEST_COMPLETED";
    public static final String ACTION_SET_STATE_REQUEST_FAILED = "ru.gardavex.wear.action.SET_STATE_REQUEST_FAILED";
    public static final String ACTION_SET_STATE_REQUEST_CANCELED = "ru.gardavex.wear.action.SET_STATE_REQUEST_CANCELED";
    public static final String ACTION_SET_DEVICE_REQUEST_POSITION = "ru.gardavex.wear.action.SET_DEVICE_REQUEST_POSITION";
    public static final String ACTION_VALIDATE_PIN_COMPLETED = "ru.gardavex.wear.action.VALIDATE_PIN_COMPLETED";
    public static final String ACTION_VALIDATE_PIN_FAILED = "ru.gardavex.wear.action.VALIDATE_PIN_FAILED";
    public static final String ACTION_ERROR = "ru.gardavex.wear.action.ERROR";
    public static final String ACTION_FINISH = "ru.gardavex.wear.action.FINISH";

    private static final String TAG = SessionService.class.getSimpleName();

    /**
     * Passed as the repeat index to Vibrator.vibrate so the pattern plays once.
     */
    private static final int NO_REPEAT = -1;
    private static final long VIBRATION_ERROR_MS = 1000;
    /**
     * Vibrator patterns alternate wait and on times in ms, starting with a wait: no delay, then
     * pulses of 200, 200 and 500 ms separated by 200 ms pauses.
     */
    private static final long[] VIBRATION_PATTERN_SUCCESS = {0, 200, 200, 200, 200, 500};

    private final IBinder binder = new LocalBinder();

    private WearManager wearManager;

    /**
     * Written from event and request callbacks and read by bound clients; cmd keeps the last
     * command id even after that command has ended.
     */
    private boolean cmdRunning;
    private int cmd;
    /**
     * Stays NONE until the first sync() begins; StartActivity reads it to choose the next screen.
     */
    private Sync sync = Sync.NONE;
    private Vibrator vibrator;

    @Override
    public void onCreate() {
        super.onCreate();

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // Both listeners are attached before connect() so that any callback it triggers reaches
        // this service.
        wearManager = new WearManagerImpl(new WearConnectorImpl(this));
        wearManager.addWearListener(this);
        wearManager.addEventListener(this);
        wearManager.connect();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Listeners are detached first so no further wear events arrive during shutdown.
        // disconnect and cancelAll run from the delivery callback on both success and failure, so
        // the link is closed only after the session-inactive message has been attempted.
        wearManager.removeWearListener(this);
        wearManager.removeEventListener(this);
        wearManager.fire(new WearSessionEvent.Builder()
                .setSessionActive(false)
                .build(), new WearManager.DeliveryCallback() {
            @Override
            public void onSuccess() {
                wearManager.disconnect();
                wearManager.cancelAll();
            }

            @Override
            public void onFailure(int errorCode) {
                wearManager.disconnect();
                wearManager.cancelAll();
            }
        });

        // Sent right after fire() returns, not from its callback.
        LocalBroadcastManager
                .getInstance(getApplicationContext())
                .sendBroadcast(new Intent(ACTION_FINISH));
    }

    @Override
    public IBinder onBind(final Intent intent) {
        // Every bind gets the same LocalBinder.
        return binder;
    }

    @Override
    public void onWearConnected() {
        LocalBroadcastManager
                .getInstance(getApplicationContext())
                .sendBroadcast(new Intent(ACTION_WEAR_CONNECTED));
        sync();
        WearStatsUtil.sendStats(wearManager);
    }

    @Override
    public void onWearEvent(WearEvent event) {
        Log.d(TAG, "onWearEvent: " + event);
        // The cases cast without checking, so each type value must arrive with its matching event
        // subclass; types not listed are ignored.
        switch (event.getEventType()) {
            case Wear.Data.EventType.PEER:
            case Wear.Data.EventType.ENABLED:
            case Wear.Data.EventType.DISABLED:
                sync();
                break;
            case Wear.Data.EventType.SET_STATE:
                onWearSetStateEvent((WearSetStateEvent) event);
                break;
            case Wear.Data.EventType.DEVICE:
                // The broadcast carries no extras, so the new device data is available only
                // through DeviceStore.
                WearDeviceUpdatedEvent deviceEvent = (WearDeviceUpdatedEvent) event;
                DeviceStore.getInstance().setDevice(deviceEvent);
                LocalBroadcastManager
                        .getInstance(getApplicationContext())
                        .sendBroadcast(new Intent(ACTION_DEVICE_UPDATED));
                break;
            case Wear.Data.EventType.ERROR:
                WearErrorEvent errorEvent = (WearErrorEvent) event;
                Intent intent = new Intent(ACTION_ERROR);
                intent.putExtra(EXTRA_ERROR_CODE, errorEvent.getErrorCode());
                LocalBroadcastManager
                        .getInstance(getApplicationContext())
                        .sendBroadcast(intent);
                break;
        }
    }

    /**
     * Mirrors the peer's command lifecycle into cmdRunning and cmd and rebroadcasts it: STARTED
     * sets the flag, and COMPLETED, FAILED and CANCELED clear it. Only COMPLETED writes the new
     * state into DeviceStore and plays the success pattern, FAILED gives one 1000 ms vibration,
     * and CANCELED gives none. A null event or an unknown state changes nothing.
     */
    private void onWearSetStateEvent(WearSetStateEvent event) {
        if (event != null) {
            switch (event.getCmdState()) {
                case WearSetStateEvent.CMD_STATE_STARTED:
                    cmdRunning = true;
                    cmd = event.getCmd();
                    notifyCmdStarted(event.getCmd(), event.getResult());
                    break;
                case WearSetStateEvent.CMD_STATE_COMPLETED:
                    cmdRunning = false;
                    cmd = event.getCmd();
                    // The store is updated before the completed broadcast, so its receivers
                    // already see the new arm or ignition value.
                    updateDeviceState(cmd, event.getStateValue());
                    vibrator.vibrate(VIBRATION_PATTERN_SUCCESS, NO_REPEAT);
                    notifyCmdCompleted(event.getCmd(), event.getResult());
                    break;
                case WearSetStateEvent.CMD_STATE_FAILED:
                    cmdRunning = false;
                    cmd = event.getCmd();
                    vibrator.vibrate(VIBRATION_ERROR_MS);
                    notifyCmdFailed(event.getCmd(), event.getResult());
                    break;
                case WearSetStateEvent.CMD_STATE_CANCELED:
                    cmdRunning = false;
                    cmd = event.getCmd();
                    notifyCmdCanceled(event.getCmd(), event.getResult());
                    break;
                default:
                    //do nothing
                    break;
            }
        }
    }

    @Override
    public void onWearDisconnected() {
        LocalBroadcastManager
                .getInstance(getApplicationContext())
                .sendBroadcast(new Intent(ACTION_WEAR_DISCONNECTED));
    }

    /**
     * Marks the sync STARTED and asks the peer for its full device state. On success the response
     * replaces the stored device and sync becomes COMPLETED. On failure sync becomes FAILED, with
     * the code stored in the shared FAILED constant and also put in the broadcast.
     */
    private void sync() {
        sync = Sync.STARTED;
        LocalBroadcastManager
                .getInstance(getApplicationContext())
                .sendBroadcast(new Intent(ACTION_SYNC_STARTED));
        WearGetDeviceRequest request = new WearGetDeviceRequest();
        wearManager.send(request, new WearCallback<WearGetDeviceResponse>() {
            @Override
            public void onSuccess(final WearGetDeviceResponse response) {
                DeviceStore.getInstance().setDevice(response);
                sync = Sync.COMPLETED;
                LocalBroadcastManager
                        .getInstance(getApplicationContext())
                        .sendBroadcast(new Intent(ACTION_SYNC_COMPLETED));
                // cmdRunning is overwritten from the peer's report, which also clears a locally
                // set flag. A command still running on the peer has its id restored and a started
                // broadcast sent, so the UI can show it as in progress.
                cmdRunning = response.getWearState().isCmdRunning();
                if (cmdRunning) {
                    cmd = response.getWearState().getCmd();
                    notifyCmdStarted(response.getWearState().getCmd(), response.getResult());
                }
            }

            @Override
            public void onFailure(final int errorCode) {
                sync = Sync.FAILED;
                sync.setErrorCode(errorCode);
                Intent intent = new Intent(ACTION_SYNC_FAILED);
                intent.putExtra(EXTRA_ERROR_CODE, errorCode);
                LocalBroadcastManager
                        .getInstance(getApplicationContext())
                        .sendBroadcast(intent);
            }
        });
    }

    /**
     * Marks the command running and broadcasts STARTED with result 0 before sending, so listeners
     * react at once. A successful send keeps the flag set and rebroadcasts STARTED with the
     * response's result. The flag is cleared later by a SET_STATE event, or here on failure.
     */
    public void sendSetStateRequest(final int command) {
        cmdRunning = true;
        cmd = command;
        notifyCmdStarted(cmd, 0);
        WearSetStateRequest request = new WearSetStateRequest(command);
        wearManager.send(request, new WearCallback<WearSetStateResponse>() {
            @Override
            public void onSuccess(final WearSetStateResponse response) {
                cmdRunning = true;
                cmd = command;
                notifyCmdStarted(cmd, response.getResult());
            }

            @Override
            public void onFailure(final int errorCode) {
                cmdRunning = false;
                cmd = command;
                vibrator.vibrate(VIBRATION_ERROR_MS);
                // The transport error code travels in EXTRA_RESULT, not EXTRA_ERROR_CODE, so
                // receivers of the failed action find results and errors in the same extra.
                notifyCmdFailed(cmd, errorCode);
            }
        });
    }

    /**
     * The four notify helpers differ only in their action; each broadcast carries the command id
     * and a result code.
     */
    private void notifyCmdStarted(final int cmd, final int result) {
        Intent intent = new Intent(ACTION_SET_STATE_REQUEST_STARTED);
        intent.putExtra(EXTRA_CMD, cmd);
        intent.putExtra(EXTRA_RESULT, result);
        LocalBroadcastManager
                .getInstance(getApplicationContext())
                .sendBroadcast(intent);
    }

    private void notifyCmdCompleted(final int cmd, final int result) {
        Intent intent = new Intent(ACTION_SET_STATE_REQUEST_COMPLETED);
        intent.putExtra(EXTRA_CMD, cmd);
        intent.putExtra(EXTRA_RESULT, result);
        LocalBroadcastManager
                .getInstance(getApplicationContext())
                .sendBroadcast(intent);
    }

    private void notifyCmdFailed(final int cmd, final int result) {
        Intent intent = new Intent(ACTION_SET_STATE_REQUEST_FAILED);
        intent.putExtra(EXTRA_CMD, cmd);
        intent.putExtra(EXTRA_RESULT, result);
        LocalBroadcastManager
                .getInstance(getApplicationContext())
                .sendBroadcast(intent);
    }

    private void notifyCmdCanceled(final int cmd, final int result) {
        Intent intent = new Intent(ACTION_SET_STATE_REQUEST_CANCELED);
        intent.putExtra(EXTRA_CMD, cmd);
        intent.putExtra(EXTRA_RESULT, result);
        LocalBroadcastManager
                .getInstance(getApplicationContext())
                .sendBroadcast(intent);
    }

    /**
     * Sends the given hash string to the peer and reports the outcome only by broadcast; no
     * session state changes, so callers must listen for the completed or failed action.
     */
    public void validatePin(final String hash) {
        WearValidatePINRequest request = new WearValidatePINRequest(hash);
        wearManager.send(request, new WearCallback<WearResponse>() {
            @Override
            public void onSuccess(final WearResponse response) {
                LocalBroadcastManager
                        .getInstance(getApplicationContext())
                        .sendBroadcast(new Intent(ACTION_VALIDATE_PIN_COMPLETED));
            }

            @Override
            public void onFailure(final int errorCode) {
                Intent intent = new Intent(ACTION_VALIDATE_PIN_FAILED);
                intent.putExtra(EXTRA_ERROR_CODE, errorCode);
                LocalBroadcastManager
                        .getInstance(getApplicationContext())
                        .sendBroadcast(intent);
            }
        });
    }

    /**
     * The three arm commands write stateValue through setArm and the three ignition commands
     * through setIgn; any other command leaves DeviceStore untouched.
     */
    private void updateDeviceState(final int cmd, final byte stateValue) {
        switch (cmd) {
            case Wear.Data.RequestType.SetState.Cmd.ARM_TOGGLE:
            case Wear.Data.RequestType.SetState.Cmd.ARM_ON:
            case Wear.Data.RequestType.SetState.Cmd.ARM_OFF:
                DeviceStore.getInstance().setArm(stateValue);
                break;
            case Wear.Data.RequestType.SetState.Cmd.IGN_TOGGLE:
            case Wear.Data.RequestType.SetState.Cmd.IGN_ON:
            case Wear.Data.RequestType.SetState.Cmd.IGN_OFF:
                DeviceStore.getInstance().setIgn(stateValue);
                break;
        }
    }

    public Sync getSync() {
        return sync;
    }

    /**
     * This is the last command seen, whether or not it is still running; check isCmdRunning to
     * tell which.
     */
    public int getCmd() {
        return cmd;
    }

    public boolean isCmdRunning() {
        return cmdRunning;
    }

    private boolean hasStartedActivity() {
        return ((WearApplication) getApplication()).hasStartedActivity();
    }

    /**
     * Clients in the same process cast the returned IBinder to this class and call getService() to
     * reach the public methods directly.
     */
    public class LocalBinder extends Binder {
        public SessionService getService() {
            return SessionService.this;
        }
    }

}
