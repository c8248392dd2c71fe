/*
 * Runs the BLE link to a W5 device as a started Android service: static helpers pack each request
 * into an Intent, onStartCommand dispatches it by action, and results come back as package-scoped
 * broadcasts or through a ResultReceiver. After Tx power is read, the service fetches settings and
 * then status; the first status reply per connection sets prepared, chooses the RSSI reader mode
 * and broadcasts READY. RSSI readings flow through RssiHandler and KeylessDetector, which can send
 * arm or disarm commands or finish tuning and store new keyless thresholds. All collaborators are
 * built once in onCreate and shared by every callback.
 */
package ru.gardavex.ble.w5.service;

import android.app.ActivityManager;
import android.app.Service;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ResultReceiver;
import android.util.Log;

import java.util.Iterator;
import java.util.List;

import ru.gardavex.ble.w5.RssiReader;
import ru.gardavex.ble.w5.SettingsManager;
import ru.gardavex.ble.w5.W5Result;
import ru.gardavex.ble.w5.W5StatusReceiver;
import ru.gardavex.ble.w5.api.ApiListener;
import ru.gardavex.ble.w5.api.W5Callback;
import ru.gardavex.ble.w5.api.Wintec5API;
import ru.gardavex.ble.w5.api.event.W5ErrorEvent;
import ru.gardavex.ble.w5.api.event.W5Event;
import ru.gardavex.ble.w5.api.event.W5StatusEvent;
import ru.gardavex.ble.w5.api.exception.W5CodeException;
import ru.gardavex.ble.w5.api.exception.W5ConnectionException;
import ru.gardavex.ble.w5.api.exception.W5Exception;
import ru.gardavex.ble.w5.api.model.DeviceStatus;
import ru.gardavex.ble.w5.api.request.W5ControlRequest;
import ru.gardavex.ble.w5.api.request.W5GetSettingsRequest;
import ru.gardavex.ble.w5.api.request.W5GetStatusRequest;
import ru.gardavex.ble.w5.api.request.W5Request;
import ru.gardavex.ble.w5.api.request.W5SlaveTagRequest;
import ru.gardavex.ble.w5.api.request.W5TxPowerRequest;
import ru.gardavex.ble.w5.api.response.W5AckResponse;
import ru.gardavex.ble.w5.api.response.W5SettingsResponse;
import ru.gardavex.ble.w5.api.response.W5SlaveTagResponse;
import ru.gardavex.ble.w5.api.response.W5StatusResponse;
import ru.gardavex.ble.w5.model.Constants;
import ru.gardavex.ble.w5.model.SlbleProtocol;
import ru.gardavex.ble.w5.util.SoundPlayer;

public class DeviceService extends Service {
    private static final String TAG = DeviceService.class.getSimpleName();

    private static final String ACTION_CONNECT = "action.CONNECT";
    private static final String ACTION_DISCONNECT = "action.DISCONNECT";
    private static final String ACTION_DISCONNECT_AND_CLOSE = "action.DISCONNECT_AND_CLOSE";
    private static final String ACTION_GET_CONNECTION = "action.GET_CONNECTION";

    private static final String ACTION_SEND_CONTROL = "action.SEND_CONTROL";
    private static final String ACTION_SEND_TX_POWER_SETTING = "action.SEND_TX_POWER";
    private static final String ACTION_SEND_BLE_SETTING = "action.SEND_BLE_SETTING";

    private static final String ACTION_START_KEYLESS_TUNING = "action.START_KEYLESS_TUNING";

    private static final String EXTRA_NAME = "extra.NAME";
    private static final String EXTRA_ADDRESS = "extra.ADDRESS";
    private static final String EXTRA_CONTROL = "extra.CONTROL";
    private static final String EXTRA_TX_POWER = "extra.TX_POWER";
    private static final String EXTRA_CALLBACK = "extra.CALLBACK";

    /**
     * Command bytes passed to sendControl by the keyless listener; they are sent with no callback,
     * so the outcome reaches the app only as a STATUS broadcast.
     */
    private static final byte CMD_DISARM = (byte) -95;
    private static final byte CMD_ARM = (byte) -96;

    /**
     * Set on the first successful status reply and reset to false on disconnect. READY and the
     * connected sound therefore fire once per connection.
     */
    private boolean prepared;

    /**
     * Created in onCreate, which the platform runs before any onStartCommand, so every action
     * handler can use these without null checks.
     */
    private Wintec5API api;
    private RssiReader rssiReader;
    private RssiHandler rssiHandler;

    /**
     * Taken from the last CONNECT intent and passed on to api.connect.
     */
    private String deviceName;
    private String deviceAddress;

    /**
     * Scans every running service for a class name equal to DeviceService's, ignoring case, and
     * stops at the first match; returns false if none matches.
     */
    public static boolean isServiceRunning(Context context) {
        boolean serviceRunning = false;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningServiceInfoList = manager.getRunningServices(Integer.MAX_VALUE);
        Iterator<ActivityManager.RunningServiceInfo> serviceInfoIterator = runningServiceInfoList.iterator();
        while (serviceInfoIterator.hasNext()) {
            ActivityManager.RunningServiceInfo serviceInfo = serviceInfoIterator.next();
            if (DeviceService.class.getName().equalsIgnoreCase(serviceInfo.service.getClassName())) {
                serviceRunning = true;
                break;
            }
        }
        return serviceRunning;
    }

    public static void start(Context context) {
        Intent serviceIntent = new Intent(context, DeviceService.class);
        context.startService(serviceIntent);
    }

    public static void stop(Context context) {
        Intent serviceIntent = new Intent(context, DeviceService.class);
        context.stopService(serviceIntent);
    }

    public static void getConnection(Context context) {
        Intent serviceIntent = new Intent(context, DeviceService.class);
        serviceIntent.setAction(ACTION_GET_CONNECTION);
        context.startService(serviceIntent);
    }

    public static void connect(Context context, String deviceName, String deviceAddress) {
        Intent serviceIntent = new Intent(context, DeviceService.class);
        serviceIntent.setAction(ACTION_CONNECT);
        serviceIntent.putExtra(EXTRA_NAME, deviceName);
        serviceIntent.putExtra(EXTRA_ADDRESS, deviceAddress);
        context.startService(serviceIntent);
    }

    /**
     * A ResultReceiver is Parcelable, so it can ride in the Intent; a plain W5Result is wrapped in
     * a W5StatusReceiver first, while one that already is a ResultReceiver is passed as is.
     */
    public static void sendControl(Context context, byte control, final W5Result<DeviceStatus> result) {
        ResultReceiver callback;
        if (result instanceof  ResultReceiver) {
            callback = (ResultReceiver) result;
        } else {
            callback = new W5StatusReceiver(result);
        }

        Intent serviceIntent = new Intent(context, DeviceService.class);
        serviceIntent.setAction(ACTION_SEND_CONTROL);
        serviceIntent.putExtra(EXTRA_CONTROL, control);
        serviceIntent.putExtra(EXTRA_CALLBACK, callback);
        context.startService(serviceIntent);
    }


    public static void sendTxPower(Context context, int txPower) {
        Intent serviceIntent = new Intent(context, DeviceService.class);
        serviceIntent.setAction(ACTION_SEND_TX_POWER_SETTING);
        serviceIntent.putExtra(EXTRA_TX_POWER, txPower);
        context.startService(serviceIntent);

    }

    public static void sendBleSetting(Context context) {
        Intent serviceIntent = new Intent(context, DeviceService.class);
        serviceIntent.setAction(ACTION_SEND_BLE_SETTING);
        context.startService(serviceIntent);
    }

    public static void startKeylessTuning(Context context) {
        Intent serviceIntent = new Intent(context, DeviceService.class);
        serviceIntent.setAction(ACTION_START_KEYLESS_TUNING);
        context.startService(serviceIntent);
    }

    public static void disconnect(Context context) {
        Intent serviceIntent = new Intent(context, DeviceService.class);
        serviceIntent.setAction(ACTION_DISCONNECT);
        context.startService(serviceIntent);
    }

    public static void disconnectAndClose(Context context) {
        Intent serviceIntent = new Intent(context, DeviceService.class);
        serviceIntent.setAction(ACTION_DISCONNECT_AND_CLOSE);
        context.startService(serviceIntent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        api = new Wintec5API(this);
        api.setListener(new ApiListener() {
            @Override
            public void onConnectionFailed(String address) {
            }

            @Override
            public void onConnected(String address) {
                System.out.println("!.!.! onConnected");
                notifyConnection(true);
            }

            @Override
            public void onPrepared(String address) {
            }

            @Override
            public void onDisconnected(String address) {
                // Resetting prepared lets the next connection's first status reply play the
                // connected sound and broadcast READY again.
                rssiReader.cancel();
                prepared = false;
                SoundPlayer.playDisconnected(getApplicationContext());
                notifyConnection(false);
            }

            @Override
            public void onReadRemoteRssi(String address, int rssi, int status) {
                // Only successful reads are broadcast and fed to the keyless logic; a failed read
                // cancels the reader instead.
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    notifyRssi(rssi);

                    rssiHandler.handleRssi(rssi, status);
                } else {
                    rssiReader.cancel();
                }
            }

            @Override
            public void onReadTxPower(int dbValue) {
                // The read value is stored and then triggers the settings fetch, which in turn
                // requests status and so leads to READY.
                SettingsManager.setTxPower(getApplicationContext(), dbValue);
                sendBleSetting();
            }

            @Override
            public void onEvent(W5Event event) {
                // Error events are dropped; only status events reach listeners, as a STATUS
                // broadcast.
                if (!(event instanceof W5ErrorEvent)) {
                    if (event instanceof W5StatusEvent) {
                        notifyStatus(((W5StatusEvent) event).getStatus());
                    }
                }
            }

            @Override
            public void onRequest(W5Request request) {
                if (request instanceof W5SlaveTagRequest) {
                    // The reply reuses the request's id and is posted after the delay the request
                    // itself carries.
                    W5SlaveTagResponse slaveTagResponse = new W5SlaveTagResponse(request.getId());
                    byte delaySec = ((W5SlaveTagRequest) request).getDelay();
                    api.post(slaveTagResponse, delaySec);
                }
            }
        });

        rssiReader = new RssiReader(api);
        // The detector turns RSSI readings into arm or disarm decisions and issues them through
        // sendControl with no callback.
        KeylessDetector keylessDetector = new KeylessDetector(this, rssiReader, new KeylessDetector.Listener() {
            @Override
            public void onKeylessDisarm() {
                sendControl(CMD_DISARM, null);
            }

            @Override
            public void onKeylessArm() {
                sendControl(CMD_ARM, null);
            }
        });

        rssiHandler = new RssiHandler(this, api, keylessDetector, new RssiHandler.Listener() {
            @Override
            public void onTuningFinished(int avgRssi) {
                Context context = getApplicationContext();
                // Thresholds sit 6 units either side of the snapped average: an average of -65
                // gives an arm threshold of -71 and a disarm threshold of -59.
                avgRssi = getNearestAvgRssi(avgRssi);
                int keyLessArmThreshold = avgRssi - 6;
                int keyLessDisarmThreshold = avgRssi + 6;
                SettingsManager.setKeyLessArmThreshold(context, keyLessArmThreshold);
                SettingsManager.setKeyLessDisarmThreshold(context, keyLessDisarmThreshold);

                // After tuning, the reader returns to normal mode only if keyless arm or disarm is
                // enabled; otherwise it stops.
                boolean keyLessMode = SettingsManager.getKeylessArm(context) || SettingsManager.getKeylessDisarm(context);
                if (keyLessMode) {
                    rssiReader.startNormalMode();
                } else {
                    rssiReader.stop();
                }
            }
        });
    }

    /**
     * An in-range average is snapped to the first entry of the threshold array that differs from
     * it by exactly 1; an exact match or a larger gap leaves it unchanged. For example, with -70
     * in the array, -71 becomes -70; if both -70 and -72 are present, whichever comes first wins.
     * An out-of-range average is replaced by MIN_AVG_VALUE when greater than it, and by
     * MAX_AVG_VALUE otherwise.
     */
    public int getNearestAvgRssi(int avgRssi) {
        int[] thresholdArray = SettingsManager.threshold_array;

        if (isAvgCorrect(avgRssi)) {
            for (int i = 0; i < thresholdArray.length; i++) {
                if (Math.abs(avgRssi - thresholdArray[i]) == 1) {
                    avgRssi = thresholdArray[i];
                    return avgRssi;
                }
            }
        } else {
            avgRssi = avgRssi > Constants.MIN_AVG_VALUE ? Constants.MIN_AVG_VALUE : Constants.MAX_AVG_VALUE;
        }

        return avgRssi;
    }

    public boolean isAvgCorrect(int avgRssi) {
        // In range means between MAX_AVG_VALUE and MIN_AVG_VALUE, both ends included.
        return avgRssi <= Constants.MIN_AVG_VALUE && avgRssi >= Constants.MAX_AVG_VALUE;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Disconnects only while the link is connecting or connected, so an idle service is torn
        // down without a disconnect call.
        if (api.getConnectionState() == BluetoothProfile.STATE_CONNECTING || api.getConnectionState() == BluetoothProfile.STATE_CONNECTED) {
            api.disconnect();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // All three RSSI records are cleared on every command, whatever its action, so any request
        // restarts averaging from scratch.
        rssiHandler.resetRssiRecord();
        rssiHandler.resetAvgRssiRecord();
        rssiHandler.resetStableRssiRecord();

        // A restarted sticky service gets a null intent
        String action = intent != null ? intent.getAction() : null;
        if (ACTION_CONNECT.equals(action)) {
            deviceName = intent.getStringExtra(EXTRA_NAME);
            deviceAddress = intent.getStringExtra(EXTRA_ADDRESS);
            api.connect(deviceAddress, deviceName);

        } else if (ACTION_DISCONNECT.equals(action)) {
            api.disconnect();

        } else if (ACTION_DISCONNECT_AND_CLOSE.equals(action)) {
            api.close();
            api.disconnect();

        } else if (ACTION_GET_CONNECTION.equals(action)) {
            System.out.println("!.!.! getConnection=" + api.getConnectionState());
            // Only STATE_CONNECTED is reported as connected; connecting counts as not connected.
            notifyConnection(api.getConnectionState() == BluetoothProfile.STATE_CONNECTED);

        } else if (ACTION_SEND_CONTROL.equals(action)) {
            // A missing control extra falls back to 0xFF, which is still sent.
            byte control = intent.getByteExtra(EXTRA_CONTROL, (byte) 0xFF);
            ResultReceiver callback = intent.getParcelableExtra(EXTRA_CALLBACK);
            sendControl(control, callback);

        } else if (ACTION_SEND_TX_POWER_SETTING.equals(action)) {
            int txPower = intent.getIntExtra(EXTRA_TX_POWER, -1);
            sendTxPowerSetting(txPower);

        } else if (ACTION_SEND_BLE_SETTING.equals(action)) {
            updateKeyLessConfiguration();

        } else if (ACTION_START_KEYLESS_TUNING.equals(action)) {
            // Tuning resets its stable counter and records before switching the reader to tuning
            // mode, so samples from earlier readings don't enter the tuning average.
            rssiHandler.setKeyLessTuning(true);
            rssiHandler.resetRssiTuningStableCounter();
            rssiHandler.resetRssiRecord();
            rssiHandler.resetAvgRssiRecord();
            rssiReader.startTuningMode();
        }

        // The value from the base Service decides how the platform restarts the service after it
        // is killed.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Refetches device settings, then sets the reader mode from the stored keyless flags; records
     * are cleared only when keyless mode is on, as stopping the reader makes them unused.
     */
    private void updateKeyLessConfiguration() {
        sendBleSetting();

        boolean keyLessMode = SettingsManager.getKeylessArm(this) || SettingsManager.getKeylessDisarm(this);
        if (keyLessMode) {
            rssiHandler.resetRssiRecord();
            rssiHandler.resetAvgRssiRecord();
            rssiHandler.resetStableRssiRecord();
        }

        if (keyLessMode) {
            rssiReader.startNormalMode();
        } else {
            rssiReader.stop();
        }
    }


    private void sendBleSetting() {
        Log.d(TAG, "getBleSetting");
        final W5GetSettingsRequest request = new W5GetSettingsRequest();
        // The retry counter lives in this callback instance, and each retry reposts the same
        // instance, so the count survives across attempts: one first try plus three retries, then
        // the link is dropped.
        api.post(request, new W5Callback<W5SettingsResponse>() {
            int bleSettingSendCount = 0;
            @Override
            public void onSuccess(W5SettingsResponse data) {
                // Settings are stored before the status request so that the first-status handling
                // reads the freshly saved keyless flags.
                SettingsManager.setSettingsInfo(getApplicationContext(), data.getSettings());

                getStatus();
            }

            @Override
            public void onFailure(W5Exception e) {
                Log.e(TAG, e.getMessage(), e);
                if (bleSettingSendCount < 3) {
                    api.post(request, this);
                    bleSettingSendCount++;
                } else {
                    api.disconnect();
                }
            }
        });
    }

    private void getStatus() {
        Log.d(TAG, "Send Status Request");
        final W5GetStatusRequest request = new W5GetStatusRequest();
        api.post(request, new W5Callback<W5StatusResponse>() {
            @Override
            public void onSuccess(W5StatusResponse data) {
                // First status on a connection: the reader is set to the configured mode, the
                // connected sound plays and READY is broadcast. Every reply, first or not, is then
                // broadcast as STATUS.
                if (!prepared) {
                    prepared = true;

                    Context context = getApplicationContext();
                    boolean keyLessMode = SettingsManager.getKeylessArm(context) || SettingsManager.getKeylessDisarm(context);
                    if (keyLessMode) {
                        rssiReader.startNormalMode();
                    } else {
                        rssiReader.stop();
                    }

                    SoundPlayer.playConnected(getApplicationContext());
                    notifyPrepared();
                }

                notifyStatus(data.getStatus());
            }

            @Override
            public void onFailure(W5Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }
        });
    }

    private void sendTxPowerSetting(int txPower) {
        // The requested power level is turned into the protocol byte through TX_POWER_MAP before
        // the request is built.
        byte value = SlbleProtocol.TX_POWER_MAP.get(txPower);
        final W5TxPowerRequest request = new W5TxPowerRequest(value);
        api.post(request, new W5Callback<W5AckResponse>() {
            // The acknowledgement carries nothing to act on; success is silent and failure is only
            // logged.
            @Override
            public void onSuccess(W5AckResponse data) {
            }

            @Override
            public void onFailure(W5Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }
        });

        Log.d(TAG, "Set Tx Power Level : " + value);
    }

    /**
     * Every successful reply is broadcast as STATUS, even when a callback is also given; the
     * callback then gets RESULT_OK with the status under "status".
     */
    public void sendControl(byte control, final ResultReceiver callback) {
        Log.d(TAG, "Send Cmd  : " + control);
        final W5ControlRequest request = new W5ControlRequest(control);
        api.post(request, new W5Callback<W5StatusResponse>() {
            @Override
            public void onSuccess(W5StatusResponse data) {
                notifyStatus(data.getStatus());
                if (callback != null) {
                    Bundle result = new Bundle();
                    result.putParcelable("status", data.getStatus());
                    callback.send(W5Result.RESULT_OK, result);
                }
            }

            @Override
            public void onFailure(W5Exception e) {
                Log.e(TAG, e.getMessage(), e);
                if (callback != null) {
                    Bundle result = new Bundle();
                    // Code errors pass the device's code and description; connection errors use
                    // code -1; any other exception sends RESULT_ERROR with an empty bundle.
                    if (e instanceof W5CodeException) {
                        result.putInt("errorCode", ((W5CodeException) e).getErrorCode());
                        result.putString("errorDesc", ((W5CodeException) e).getDesc());
                    } else if (e instanceof W5ConnectionException) {
                        result.putInt("errorCode", -1);
                        result.putString("errorDesc", ((W5ConnectionException) e).getDesc());
                    }
                    callback.send(W5Result.RESULT_ERROR, result);
                }
            }
        });
    }

    private void notifyRssi(int rssi) {
        Intent intent = new Intent(IntentHelper.ACTION_RSSI);
        // Setting the package keeps each broadcast inside this app, so only receivers in the same
        // package get it.
        intent.setPackage(getPackageName());
        intent.putExtra(IntentHelper.EXTRA_RSSI, rssi);
        sendBroadcast(intent);
    }

    private void notifyPrepared() {
        Intent intent = new Intent(IntentHelper.ACTION_READY);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    /**
     * Carries true or false under EXTRA_CONNECTED; sent on connect, on disconnect and in reply to
     * GET_CONNECTION.
     */
    private void notifyConnection(boolean connected) {
        Intent intent = new Intent(IntentHelper.ACTION_CONNECTION);
        intent.setPackage(getPackageName());
        intent.putExtra(IntentHelper.EXTRA_CONNECTED, connected);
        sendBroadcast(intent);
    }

    private void notifyStatus(DeviceStatus status) {
        Intent intent = new Intent(IntentHelper.ACTION_STATUS);
        intent.setPackage(getPackageName());
        intent.putExtra(IntentHelper.EXTRA_STATUS, status);
        sendBroadcast(intent);
    }
}
