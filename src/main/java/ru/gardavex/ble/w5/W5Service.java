/*
 * Runs a started Android service that keeps one Bluetooth LE link to a W5 device. Commands arrive
 * as intents built by the static helpers and are dispatched by action in onStartCommand. The
 * target address is kept in shared preferences, and a non-null saved address means reconnecting is
 * wanted: the Bluetooth ON broadcast and a delayed handler message after onDisconnected both
 * reconnect to it. Once the api object reports prepared, settings are read with retries and then
 * status is requested. The first successful status marks the link prepared, adds the address to
 * the static connected set and notifies listeners. Control and settings results go back through
 * ResultReceiver bundles, and a foreground notification shows the link state.
 */
package ru.gardavex.ble.w5;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.os.ResultReceiver;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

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
import ru.gardavex.ble.w5.api.model.SettingsInfo;
import ru.gardavex.ble.w5.api.model.SettingsInfoV1;
import ru.gardavex.ble.w5.api.request.W5ControlRequest;
import ru.gardavex.ble.w5.api.request.W5GetSettingsRequest;
import ru.gardavex.ble.w5.api.request.W5GetStatusRequest;
import ru.gardavex.ble.w5.api.request.W5Request;
import ru.gardavex.ble.w5.api.request.W5SetSettingsRequest;
import ru.gardavex.ble.w5.api.request.W5SlaveTagRequest;
import ru.gardavex.ble.w5.api.request.W5TxPowerRequest;
import ru.gardavex.ble.w5.api.response.W5AckResponse;
import ru.gardavex.ble.w5.api.response.W5SettingsResponse;
import ru.gardavex.ble.w5.api.response.W5SlaveTagResponse;
import ru.gardavex.ble.w5.api.response.W5StatusResponse;
import ru.gardavex.ble.w5.model.SlbleProtocol;
import ru.gardavex.ble.w5.util.SoundPlayer;
import ru.gardavex.ble.w5.util.StringUtil;

/**
 * Сервис для поткючения к W5 через BLE.
 * <p>
 * Пример подключения:
 *
 * <pre>
 * W5Service.start(context);
 * </pre>
 *
 * @see W5Listener
 */
public class W5Service extends Service implements Handler.Callback {
    /**
     * Delay in milliseconds before a reconnect message posted by postConnect is delivered.
     */
    public static final int CONNECT_DELAY = 3000;
    /**
     * Message code for a delayed reconnect: handleMessage acts on it and onConnected removes any
     * still pending.
     */
    public static final int WHAT_CONNECT = 1;
    /**
     * Also serves as the shared preferences file name in getAddress and saveAddress.
     */
    private static final String TAG = "Wintec" + W5Service.class.getSimpleName();
    /**
     * Used both as an intent extra key and as the preferences key that holds the saved address.
     */
    private static final String EXTRA_ADDRESS = "extra.ADDRESS";
    private static final String EXTRA_CONTROL = "extra.CONTROL";
    private static final String EXTRA_CALLBACK = "extra.CALLBACK";
    private static final String EXTRA_TX_POWER = "extra.TX_POWER";
    private static final String EXTRA_ARM_TX_LEVEL = "extra.ARM_TX_LEVEL";
    private static final String EXTRA_DISARM_TX_LEVEL = "extra.DISARM_TX_LEVEL";
    private static final String EXTRA_SLAVE_TAG_MODE = "extra.SLAVE_TAG_MODE";
    /**
     * Actions matched in onStartCommand; an intent with no action or an unmatched one falls to the
     * final branch, which reconnects to the saved address.
     */
    private static final String ACTION_CONNECT = "ru.gardavex.ble.w5.action.CONNECT";
    private static final String ACTION_DISCONNECT = "ru.gardavex.ble.w5.action.DISCONNECT";
    private static final String ACTION_DISCONNECT_AND_CLOSE = "ru.gardavex.ble.w5.action.DISCONNECT_AND_CLOSE";
    private static final String ACTION_GET_STATUS = "ru.gardavex.ble.w5.action.GET_STATUS";
    private static final String ACTION_SEND_CONTROL = "ru.gardavex.ble.w5.action.SEND_CONTROL";
    private static final String ACTION_SEND_TX_POWER_SETTING = "ru.gardavex.ble.w5.action.SEND_TX_POWER";
    private static final String ACTION_SET_TX_LEVEL = "ru.gardavex.ble.w5.action.SET_TX_LEVEL";
    private static final String ACTION_SET_SLAVE_TAG_MODE = "ru.gardavex.ble.w5.action.SET_SLAVE_TAG_MODE";

    /**
     * Serves both as the foreground notification ID and as the PendingIntent request code.
     */
    private static final int NOTIFICATION_ID = -6;

    /**
     * Addresses whose first status request succeeded after connecting. The set is static so
     * isConnected works without a service instance, and every access synchronizes on the set
     * itself. An entry is removed on disconnect, and the whole set is cleared in onDestroy.
     */
    private static final Set<String> connected = new HashSet<>();

    /**
     * Assigned only when a Bluetooth adapter was found in onCreate, so it is non-null whenever
     * bluetoothAdapter is.
     */
    private Wintec5API api;
    /**
     * Set by the first successful status after a connect and reset in processDisconnection.
     * volatile makes each write visible to other threads reading it.
     */
    private volatile boolean prepared;
    private BluetoothAdapter bluetoothAdapter;

    /**
     * Вызывать метод при запуске приложения {@link Application#onCreate()}
     */
    public static void init(Application application) {
        // Activity lifecycle callbacks exist only from API 14; below that, handleMessage and
        // onStartCommand skip the running-activity check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            application.registerActivityLifecycleCallbacks(LifecycleObserver.instance());
        }
    }

    /**
     * Регистрация слушателей.
     */
    public static void register(Context context, W5Listener listener) {
        W5Listener.register(context, listener);
    }

    /**
     * Удаление слушателей.
     */
    public static void unregister(Context context, W5Listener listener) {
        W5Listener.unregister(context, listener);
    }

    /**
     * Подключен ли к W5 с указанным адресом.
     */
    public static boolean isConnected(String address) {
        // A null address returns false, and the lock matches the one the writers take.
        synchronized (W5Service.connected) {
            return address != null && W5Service.connected.contains(address);
        }
    }

    /**
     * Проверка, работает ли сервис.
     */
    public static boolean isServiceRunning(Context context) {
        // Asks for all running services, up to Integer.MAX_VALUE entries, and compares class names
        // ignoring case.
        for (ActivityManager.RunningServiceInfo service
                : ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE)) {
            if (W5Service.class.getName().equalsIgnoreCase(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Проверка статуса.
     * <p>
     * Требуется, чтобы сервис был подключен.
     */
    public static void getStatus(Context context) {
        // On the service side a status request goes out only while the link is STATE_CONNECTED;
        // otherwise this intent has no effect.
        Intent intent = new Intent(context, W5Service.class);
        intent.setAction(ACTION_GET_STATUS);
        context.startService(intent);
    }

    /**
     * Запуск сервиса.
     * <p>
     * Метод нужен для подключения к W5 по Bluetooth LE.
     */
    public static void start(Context context) {
        // With no action, onStartCommand drops any current link, then reconnects to the saved
        // address or shows the disconnected notification.
        Intent intent = new Intent(context, W5Service.class);
        context.startService(intent);
    }

    /**
     * Подключение к W5.
     */
    public static void connect(Context context, String address) {
        Intent intent = new Intent(context, W5Service.class);
        // The address is saved inside onStartCommand, which turns on automatic reconnection for
        // it.
        intent.setAction(ACTION_CONNECT);
        intent.putExtra(EXTRA_ADDRESS, address);
        context.startService(intent);
    }

    /**
     * Отключение от W5.
     */
    public static void stop(Context context) {
        // Stopping leads to onDestroy, which disconnects. Clearing the saved address means a later
        // plain start will not reconnect.
        Intent intent = new Intent(context, W5Service.class);
        context.stopService(intent);

        saveAddress(context, null);
    }

    public static void sendControl(Context context, byte control, W5Result<DeviceStatus> result) {
        ResultReceiver receiver;
        // A result that is already a ResultReceiver goes into the intent as is; any other is
        // wrapped so it can travel as a Parcelable extra.
        if (result instanceof ResultReceiver) {
            receiver = (ResultReceiver) result;
        } else {
            receiver = new W5StatusReceiver(result);
        }
        Intent intent = new Intent(context, W5Service.class);
        intent.setAction(ACTION_SEND_CONTROL);
        intent.putExtra(EXTRA_CONTROL, control);
        intent.putExtra(EXTRA_CALLBACK, receiver);
        context.startService(intent);
    }

    /**
     * Установка мощности при постановке на охрану и снятии с охраны.
     */
    public static void setTxLevel(Context context, int armTxLevel, int disarmTxLevel, W5Result<SettingsInfoV1> cb) {
        // Both levels are ordinals that the service resolves with TxLevel.find; the receiver gets
        // the settings the device returns.
        ResultReceiver receiver = new W5SettingsInfoReceiver(cb);
        Intent intent = new Intent(context, W5Service.class);
        intent.setAction(ACTION_SET_TX_LEVEL);
        intent.putExtra(EXTRA_ARM_TX_LEVEL, armTxLevel);
        intent.putExtra(EXTRA_DISARM_TX_LEVEL, disarmTxLevel);
        intent.putExtra(EXTRA_CALLBACK, receiver);
        context.startService(intent);
    }

    /**
     * Включение режима ведомого метки.
     */
    public static void setSlaveTagMode(Context context, boolean slaveTagModeEnabled, W5Result<SettingsInfoV1> cb) {
        ResultReceiver receiver = new W5SettingsInfoReceiver(cb);
        Intent intent = new Intent(context, W5Service.class);
        intent.setAction(ACTION_SET_SLAVE_TAG_MODE);
        intent.putExtra(EXTRA_SLAVE_TAG_MODE, slaveTagModeEnabled);
        intent.putExtra(EXTRA_CALLBACK, receiver);
        context.startService(intent);
    }

    /**
     * Установка мощности Bluetooth на W5
     */
    public static void sendTxPower(Context context, int txPower) {
        // The value is a key into SlbleProtocol.TX_POWER_MAP, which gives the level byte sent to
        // the device.
        Intent intent = new Intent(context, W5Service.class);
        intent.setAction(ACTION_SEND_TX_POWER_SETTING);
        intent.putExtra(EXTRA_TX_POWER, txPower);
        context.startService(intent);
    }

    /**
     * Отключение от W5.
     * <p>
     * При этом, автоматический повторный запуск не осуществляется.
     */
    public static void disconnect(Context context) {
        // Clearing the address stops both the Bluetooth ON reconnect and the delayed reconnect
        // that onDisconnected would post.
        Intent intent = new Intent(context, W5Service.class);
        intent.setAction(ACTION_DISCONNECT);
        context.startService(intent);

        saveAddress(context, null);
    }

    /**
     * Отключение от W5 и закрытие соединения.
     */
    public static void disconnectAndClose(Context context) {
        // The saved address is kept here, unlike in disconnect, so the reconnect checks that read
        // it still see a value.
        Intent intent = new Intent(context, W5Service.class);
        intent.setAction(ACTION_DISCONNECT_AND_CLOSE);
        context.startService(intent);
    }

    /**
     * Получение сохраненного значения адреса.
     */
    private static String getAddress(Context context) {
        // Returns null when no address was ever saved or after saveAddress(null).
        return context.getSharedPreferences(TAG, MODE_PRIVATE).getString(EXTRA_ADDRESS, null);
    }

    /**
     * Сохранение адреса.
     * <p>
     * Если передать пустое значение, то переподключение будет отключено.
     */
    private static void saveAddress(Context context, String address) {
        // Storing null clears the key, so getAddress then returns its default of null.
        context.getSharedPreferences(TAG, MODE_PRIVATE).edit().putString(EXTRA_ADDRESS, address).apply();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only by started intents.
        return null;
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only adapter state changes are handled here; other registered actions fall through
            // with no effect.
            switch (intent.getAction()) {
                case BluetoothAdapter.ACTION_STATE_CHANGED: {
                    // The default of -1 matches no case, so an intent missing the extra is
                    // ignored.
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                    switch (state) {
                        case BluetoothAdapter.STATE_OFF: {
                            Log.d(TAG, "STATE_OFF - disconnect");
                            // Drops the link and changes the notification text. In onDisconnected,
                            // the disabled adapter then keeps a reconnect from being scheduled.
                            api.disconnect();
                            createNotification(getString(R.string.w5_bluetooth_turned_off));
                            break;
                        }
                        case BluetoothAdapter.STATE_ON: {
                            Log.d(TAG, "STATE_ON");
                            // Reconnects only when an address is still saved, which disconnect and
                            // stop clear.
                            if (getAddress(context) != null) {
                                connect(getAddress(context));
                            }
                            break;
                        }
                    }
                    break;
                }
            }
        }
    };

    /**
     * Built during field initialisation with this as its Callback, so it uses the looper of the
     * thread that creates the service.
     */
    private Handler handler = new Handler(this);

    /**
     * Инициализация сервиса.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void onCreate() {
        super.onCreate();
        // The receiver is registered before any stopSelf below, so the unconditional
        // unregisterReceiver in onDestroy always has a registration to remove.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        registerReceiver(receiver, filter);

        PackageManager packageManager = getPackageManager();
        // Each early stopSelf leaves api and bluetoothAdapter null, and onStartCommand then stops
        // for every start it receives.
        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            stopSelf();
        } else {
            BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                Log.w(TAG, "BluetoothManager is null");

                stopSelf();
            } else {
                bluetoothAdapter = bluetoothManager.getAdapter();
                if (bluetoothAdapter == null) {
                    Log.w(TAG, "BluetoothAdapter is null");

                    stopSelf();
                } else {
                    // Bluetooth being off is not fatal here; the STATE_ON broadcast later triggers
                    // a connect if an address is saved.
                    if (!bluetoothAdapter.isEnabled()) {
                        Log.w(TAG, "Bluetooth is switched OFF");
                    }

                    api = new Wintec5API(this);
                    api.setListener(new ApiListener() {
                        @Override
                        public void onConnectionFailed(String address) {
                            Log.w(TAG, "onConnectionFailed: " + address);
                        }

                        @Override
                        public void onConnected(String address) {
                            Log.w(TAG, "onConnected: " + address);

                            // A link that came up makes any pending delayed reconnect unnecessary.
                            handler.removeMessages(WHAT_CONNECT);
                        }

                        @Override
                        public void onPrepared(String address) {
                            Log.w(TAG, "onPrepared: " + address);

                            // Settings are read first; getBleSetting requests status only after
                            // that read succeeds.
                            getBleSetting(); //get setting before get status
                        }

                        @Override
                        public void onDisconnected(String address) {
                            Log.w(TAG, "onDisconnected: " + address);

                            // Runs the shared teardown (sound, notification, listeners, resetting
                            // prepared) before the address leaves the connected set.
                            processDisconnection();

                            synchronized (connected) {
                                connected.remove(address);
                            }

                            // A reconnect is posted only when the adapter is on and an address is
                            // still saved; with the adapter off, the STATE_ON broadcast handles it
                            // instead.
                            if (bluetoothAdapter != null) {
                                if (bluetoothAdapter.isEnabled()) {
                                    if (getAddress(getApplicationContext()) != null) {
                                        postConnect();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onReadRemoteRssi(String address, int rssi, int status) {

                        }

                        @Override
                        public void onReadTxPower(int level) {
                            Log.d(TAG, "onReadTxPower: " + level);

                            // Caches the level read from the device in SettingsManager.
                            SettingsManager.setTxPower(getApplicationContext(), level);
                        }

                        @Override
                        public void onEvent(W5Event event) {
                            // Error events are ignored; status events are forwarded to listeners
                            // just like polled status.
                            if (event instanceof W5ErrorEvent) {

                            } else if (event instanceof W5StatusEvent) {
                                W5Listener.notifyStatusChanged(getApplicationContext(), ((W5StatusEvent) event).getStatus());
                            }
                        }

                        @Override
                        public void onRequest(W5Request request) {
                            // Answers a slave tag request with a response that carries the same
                            // request ID, posted with the delay byte the device sent.
                            if (request instanceof W5SlaveTagRequest) {
                                W5SlaveTagResponse response = new W5SlaveTagResponse(request.getId());
                                byte delay = ((W5SlaveTagRequest) request).getDelay();
                                api.post(response, delay);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Called both from onDisconnected and from onDestroy. Clearing prepared lets the next
     * connection's first status replay the connected sound and notification.
     */
    private void processDisconnection() {
        SoundPlayer.playDisconnected(getApplicationContext());

        createNotification(getString(R.string.disconnected));

        W5Listener.notifyDisconnected(getApplicationContext());

        prepared = false;
    }

    /**
     * @see Message
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Reconnect messages act only while an activity of the app is running, on API 14 and
        // above; otherwise the service stops itself. Returning true marks the message as handled.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH || LifecycleObserver.instance().hasRunningActivity()) {
            switch (msg.what) {
                case WHAT_CONNECT: {
                    if (getAddress(this) != null) {
                        connect(getAddress(getApplicationContext()));
                    }
                    break;
                }
            }
        } else {
            stopSelf();
        }
        return true;
    }

    private void createNotification(String msg) {
        final String packageName = getApplicationInfo().packageName;
        // The notification reopens the package's launch activity, with CLEAR_TOP bringing an
        // existing instance forward.
        Intent notificationIntent = getPackageManager().getLaunchIntentForPackage(packageName);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent intent = PendingIntent.getActivity(this, NOTIFICATION_ID, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_bluetooth_white_24dp) // required
                .setContentTitle(getString(R.string.starline_w5))
                .setContentText(msg)
                .setContentIntent(intent)
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setOngoing(true)
                .setWhen(0)
                .build();
        // Each call reuses the same ID, so repeated calls replace the text of one foreground
        // notification rather than adding new ones.
        startForeground(NOTIFICATION_ID, notification);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Foreground state and its notification are removed before the link is torn down.
        stopForeground(true);

        unregisterReceiver(receiver);

        // Detaching the listener first keeps this disconnect from reaching onDisconnected, which
        // could post a reconnect; the disconnect effects are run directly below instead.
        if (api != null) {
            api.setListener(null);
            Log.d(TAG, "onDestroy - disconnect");
            api.disconnect();
            api = null;
        }

        processDisconnection();
        synchronized (connected) {
            connected.clear();
        }
        // Drops any pending reconnect message so it cannot fire after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null adapter also means api is null, so this check guards every api call below.
        if (bluetoothAdapter == null) {
            stopSelf(startId);
            return super.onStartCommand(intent, flags, startId);
        }
        // A null intent comes from the system restarting a sticky service; here it simply stops
        // that start.
        if (intent == null) {
            stopSelf(startId);
            return super.onStartCommand(intent, flags, startId);
        }
        // Commands are ignored and the service stops while no activity of the app is running.
        // stopSelf(startId) stops only if no newer start has arrived.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (!LifecycleObserver.instance().hasRunningActivity()) {
                stopSelf(startId);
                return super.onStartCommand(intent, flags, startId);
            }
        }

        String action = intent.getAction();

        if (ACTION_CONNECT.equals(action)) {
            String address = intent.getStringExtra(EXTRA_ADDRESS);

            // Saving before connecting lets the reconnect paths use this address; a missing extra
            // saves null and turns reconnection off.
            saveAddress(this, address);

            // A link that is connecting or connected is dropped first, so only one connection
            // attempt is active.
            if (api.getConnectionState() == BluetoothProfile.STATE_CONNECTING || api.getConnectionState() == BluetoothProfile.STATE_CONNECTED) {
                Log.d(TAG, "onStartCommand_connect - disconnect");
                api.disconnect();
            }
            connect(address);
        } else if (ACTION_DISCONNECT.equals(action)) {
            Log.d(TAG, "onStartCommand_disconnect - disconnect");
            api.disconnect();
        } else if (ACTION_DISCONNECT_AND_CLOSE.equals(action)) {
            Log.d(TAG, "onStartCommand_disconnect_and_close - disconnect");
            // The link is closed before the disconnect call, unlike in the plain disconnect
            // action.
            api.close();
            api.disconnect();
        } else if (ACTION_GET_STATUS.equals(action)) {
            getStatus();
        } else if (ACTION_SEND_CONTROL.equals(action)) {
            // A missing extra is sent as -1.
            byte control = intent.getByteExtra(EXTRA_CONTROL, (byte) -1);
            ResultReceiver callback = intent.getParcelableExtra(EXTRA_CALLBACK);
            sendControl(control, callback);
        } else if (ACTION_SEND_TX_POWER_SETTING.equals(action)) {
            int txPowerValue = intent.getIntExtra(EXTRA_TX_POWER, -1);
            sendTxPowerSetting(txPowerValue);
        } else if (ACTION_SET_TX_LEVEL.equals(action)) {
            // Missing levels default to ordinal 0.
            int ordinalArmTxLevel = intent.getIntExtra(EXTRA_ARM_TX_LEVEL, 0);
            int ordinalDisarmTxLevel = intent.getIntExtra(EXTRA_DISARM_TX_LEVEL, 0);
            ResultReceiver callback = intent.getParcelableExtra(EXTRA_CALLBACK);
            setTxLevel(ordinalArmTxLevel, ordinalDisarmTxLevel, callback);
        } else if (ACTION_SET_SLAVE_TAG_MODE.equals(action)) {
            boolean enabled = intent.getBooleanExtra(EXTRA_SLAVE_TAG_MODE, false);
            ResultReceiver callback = intent.getParcelableExtra(EXTRA_CALLBACK);
            setSlaveTagMode(enabled, callback);
        } else {
            String address = getAddress(this);
            if (api.getConnectionState() == BluetoothProfile.STATE_CONNECTING || api.getConnectionState() == BluetoothProfile.STATE_CONNECTED) {
                api.disconnect();
            }
            if (address != null) {
                connect(address);
            } else {
                createNotification(getString(R.string.disconnected));
            }
        }
        // START_STICKY makes the system recreate the service after it is killed, delivering a null
        // intent that the check above handles.
        return START_STICKY;
    }

    private void connect(String address) {
        // Starts the connection and switches the notification to connecting; success is reported
        // later through the listener.
        api.connect(address, null);
        createNotification(getString(R.string.connecting));
    }

    private void postConnect() {
        // Removing first keeps at most one reconnect message pending, so repeated disconnects
        // restart the delay rather than queuing extra attempts.
        handler.removeMessages(WHAT_CONNECT);

        Message msg = handler.obtainMessage(WHAT_CONNECT);
        handler.sendMessageDelayed(msg, CONNECT_DELAY);
    }

    private void setTxLevel(int ordinalArmTxLevel, int ordinalDisarmTxLevel, ResultReceiver callback) {
        // The new levels are merged into the cached settings, so only the two TX levels change. On
        // success the cache is replaced with what the device returned.
        SettingsInfoV1.TxLevel armTxLevel = SettingsInfoV1.TxLevel.find(ordinalArmTxLevel);
        SettingsInfoV1.TxLevel disarmTxLevel = SettingsInfoV1.TxLevel.find(ordinalDisarmTxLevel);

        SettingsInfoV1 settingsInfo = SettingsManager.getSettingsInfo(W5Service.this);
        SettingsInfoV1 newSettingsInfo = new SettingsInfoV1.Builder()
                .from(settingsInfo)
                .setArmTxLevel(armTxLevel)
                .setDisarmTxLevel(disarmTxLevel)
                .build();

        W5SetSettingsRequest request = new W5SetSettingsRequest(newSettingsInfo);
        api.post(request, new W5Callback<W5SettingsResponse>() {

            @Override
            public void onSuccess(W5SettingsResponse response) {
                SettingsManager.setSettingsInfo(getApplicationContext(), response.getSettings());

                if (callback != null) {
                    Bundle data = new Bundle();
                    data.putParcelable("settings", response.getSettings());
                    callback.send(W5Result.RESULT_OK, data);
                }
            }

            @Override
            public void onFailure(W5Exception e) {
                Log.e(TAG, e.getMessage(), e);

                // Code errors carry the device code and description; connection errors use
                // errorCode -1. Other exception types send an empty bundle.
                Bundle data = new Bundle();
                if (e instanceof W5CodeException) {
                    data.putInt("errorCode", ((W5CodeException) e).getErrorCode());
                    data.putString("errorDesc", ((W5CodeException) e).getDesc());
                } else if (e instanceof W5ConnectionException) {
                    data.putInt("errorCode", -1);
                    data.putString("errorDesc", ((W5ConnectionException) e).getDesc());
                }
                callback.send(W5Result.RESULT_ERROR, data);
            }
        });
    }

    /**
     * Copies the cached settings with only the slave tag flag changed, then caches the settings
     * the device returns.
     */
    private void setSlaveTagMode(boolean enabled, ResultReceiver callback) {
        SettingsInfoV1 settingsInfo = SettingsManager.getSettingsInfo(W5Service.this);
        SettingsInfoV1 newSettingsInfo = new SettingsInfoV1.Builder()
                .from(settingsInfo)
                .setSlaveTagModeEnabled(enabled)
                .build();

        W5SetSettingsRequest request = new W5SetSettingsRequest(newSettingsInfo);
        api.post(request, new W5Callback<W5SettingsResponse>() {

            @Override
            public void onSuccess(W5SettingsResponse response) {
                SettingsManager.setSettingsInfo(getApplicationContext(), response.getSettings());

                if (callback != null) {
                    Bundle data = new Bundle();
                    data.putParcelable("settings", response.getSettings());
                    callback.send(W5Result.RESULT_OK, data);
                }
            }

            @Override
            public void onFailure(W5Exception e) {
                Log.e(TAG, e.getMessage(), e);

                Bundle data = new Bundle();
                if (e instanceof W5CodeException) {
                    data.putInt("errorCode", ((W5CodeException) e).getErrorCode());
                    data.putString("errorDesc", ((W5CodeException) e).getDesc());
                } else if (e instanceof W5ConnectionException) {
                    data.putInt("errorCode", -1);
                    data.putString("errorDesc", ((W5ConnectionException) e).getDesc());
                }
                callback.send(W5Result.RESULT_ERROR, data);
            }
        });
    }

    /**
     * Sends the given settings and caches the device's reply on success.
     */
    private void setBleSetting(final SettingsInfoV1 settingsInfo) {
        Log.d(TAG, "setBleSetting");

        W5SetSettingsRequest request = new W5SetSettingsRequest(settingsInfo);
        api.post(request, new W5Callback<W5SettingsResponse>() {
            // A field of the callback object, which is reposted on failure, so the count persists
            // across retries.
            int setBleSettingCount = 0;

            @Override
            public void onSuccess(W5SettingsResponse response) {
                SettingsManager.setSettingsInfo(getApplicationContext(), response.getSettings());
            }

            @Override
            public void onFailure(W5Exception e) {
                Log.e(TAG, e.getMessage(), e);

                Log.w(TAG, "SetBleSettingCount: " + setBleSettingCount);

                // Failures at counts 0, 1 and 2 retry, for up to four attempts in all; the fourth
                // failure sees 3 and disconnects.
                if (setBleSettingCount < 3) {
                    W5SetSettingsRequest request = new W5SetSettingsRequest(settingsInfo);
                    api.post(request, this);

                    setBleSettingCount++;
                } else {
                    Log.d(TAG, "setBleSetting - disconnect");
                    api.disconnect();
                }
            }
        });
    }

    /**
     * Reads settings from the device after it is prepared, caches them, then requests status.
     */
    private void getBleSetting() {
        Log.d(TAG, "getBleSetting");

        W5GetSettingsRequest request = new W5GetSettingsRequest();
        api.post(request, new W5Callback<W5SettingsResponse>() {
            // Kept on the callback instance reused for retries, so each failure sees the previous
            // count.
            int getBleSettingCount = 0;

            @Override
            public void onSuccess(W5SettingsResponse response) {
                Log.d(TAG, "getBleSetting - completed");

                SettingsManager.setSettingsInfo(getApplicationContext(), response.getSettings());

                getStatus();
            }

            @Override
            public void onFailure(W5Exception e) {
                Log.e(TAG, e.getMessage(), e);

                Log.w(TAG, "GetBleSettingCount: " + getBleSettingCount);

                // Failures at counts 0, 1 and 2 send a fresh request with this same callback; the
                // fourth failure disconnects, which triggers onDisconnected.
                if (getBleSettingCount < 3) {
                    W5GetSettingsRequest request = new W5GetSettingsRequest();
                    api.post(request, this);

                    getBleSettingCount++;
                } else {
                    Log.d(TAG, "getBleSetting - disconnect");
                    api.disconnect();
                }
            }
        });
    }

    private void getStatus() {
        // When the link is not STATE_CONNECTED nothing is sent and no callback runs.
        if (api.getConnectionState() == BluetoothProfile.STATE_CONNECTED) {
            Log.d(TAG, "getStatus");

            W5GetStatusRequest request = new W5GetStatusRequest();
            api.post(request, new W5Callback<W5StatusResponse>() {
                @Override
                public void onSuccess(W5StatusResponse response) {
                    W5Listener.notifyStatusChanged(getApplicationContext(), response.getStatus());

                    // The prepared flag limits these side effects to the first successful status
                    // of each connection; later responses only notify listeners.
                    if (!prepared) {
                        prepared = true;

                        SoundPlayer.playConnected(getApplicationContext());

                        createNotification(getString(R.string.connected));

                        synchronized (connected) {
                            connected.add(api.getAddress());
                        }

                        W5Listener.notifyConnected(getApplicationContext());
                    }
                }

                @Override
                public void onFailure(W5Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            });
        }
    }

    private void sendTxPowerSetting(int dbValue) {
        // The dB value is looked up in TX_POWER_MAP to get the level byte the request carries.
        byte level = SlbleProtocol.TX_POWER_MAP.get(dbValue);
        W5TxPowerRequest request = new W5TxPowerRequest(level);
        api.post(request, new W5Callback<W5AckResponse>() {
            @Override
            public void onSuccess(W5AckResponse response) {

            }

            @Override
            public void onFailure(W5Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }
        });
        Log.d(TAG, "Set Tx Power Level : " + level);
    }

    /**
     * Sends one control byte; the resulting device status goes to the callback under the "status"
     * key.
     */
    public void sendControl(byte control, ResultReceiver callback) {
        Log.d(TAG, "Send Cmd: " + StringUtil.toHex(control));

        W5ControlRequest request = new W5ControlRequest(control);
        api.post(request, new W5Callback<W5StatusResponse>() {
            @Override
            public void onSuccess(W5StatusResponse response) {
                if (callback != null) {
                    Bundle data = new Bundle();
                    data.putParcelable("status", response.getStatus());
                    callback.send(W5Result.RESULT_OK, data);
                }
            }

            @Override
            public void onFailure(W5Exception e) {
                Log.e(TAG, e.getMessage(), e);

                if (callback != null) {
                    Bundle data = new Bundle();
                    // Error bundles follow the same keys as the settings requests, with -1 as the
                    // code for connection errors.
                    if (e instanceof W5CodeException) {
                        data.putInt("errorCode", ((W5CodeException) e).getErrorCode());
                        data.putString("errorDesc", ((W5CodeException) e).getDesc());
                    } else if (e instanceof W5ConnectionException) {
                        data.putInt("errorCode", -1);
                        data.putString("errorDesc", ((W5ConnectionException) e).getDesc());
                    }
                    callback.send(W5Result.RESULT_ERROR, data);
                }
            }
        });
    }

    /**
     * Clears the settings cached in SettingsManager.
     */
    public static void clear(Context context) {
        SettingsManager.clear(context);
    }
}
