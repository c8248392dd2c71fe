/*
 * Manages one bonded BLE device. start checks for BLE support, an adapter and a bond, installs an
 * API listener and connects; stop undoes all of this and returns the state to idle. Each connect
 * arms a prepared timeout on the handler. When the API reports the link prepared, settings are
 * read and then status, and only the first successful status read marks the address connected. A
 * disconnect, or Bluetooth switching back on, schedules a delayed reconnect through the same
 * handler. Requests go through post, which turns the callback API into single-value observables,
 * and state and status are published through two BehaviorSubjects that drop repeated values.
 */
package ru.gardavex.ble.w5;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import java.util.HashSet;
import java.util.Set;

import ru.gardavex.ble.w5.api.ApiListener;
import ru.gardavex.ble.w5.api.W5Callback;
import ru.gardavex.ble.w5.api.Wintec5API;
import ru.gardavex.ble.w5.api.event.W5ErrorEvent;
import ru.gardavex.ble.w5.api.event.W5Event;
import ru.gardavex.ble.w5.api.event.W5StatusEvent;
import ru.gardavex.ble.w5.api.exception.W5Exception;
import ru.gardavex.ble.w5.api.model.DeviceStatus;
import ru.gardavex.ble.w5.api.model.SettingsInfo;
import ru.gardavex.ble.w5.api.model.SettingsInfoV1;
import ru.gardavex.ble.w5.api.model.SettingsInfoV2;
import ru.gardavex.ble.w5.api.request.W5ControlRequest;
import ru.gardavex.ble.w5.api.request.W5GetSettingsRequest;
import ru.gardavex.ble.w5.api.request.W5GetStatusRequest;
import ru.gardavex.ble.w5.api.request.W5Request;
import ru.gardavex.ble.w5.api.request.W5SetSettingsRequest;
import ru.gardavex.ble.w5.api.request.W5SlaveTagRequest;
import ru.gardavex.ble.w5.api.request.W5TxPowerRequest;
import ru.gardavex.ble.w5.api.response.W5Response;
import ru.gardavex.ble.w5.api.response.W5SettingsResponse;
import ru.gardavex.ble.w5.api.response.W5SlaveTagResponse;
import ru.gardavex.ble.w5.api.response.W5StatusResponse;
import ru.gardavex.ble.w5.model.SlbleProtocol;
import ru.gardavex.ble.w5.state.W5State;
import ru.gardavex.ble.w5.state.W5StateConnected;
import ru.gardavex.ble.w5.state.W5StateDisconnected;
import ru.gardavex.ble.w5.state.W5StateIdle;
import ru.gardavex.ble.w5.state.W5StateUnpaired;
import ru.gardavex.log.SLog;

import rx.Observable;
import rx.Scheduler;
import rx.subjects.BehaviorSubject;

public class W5DeviceManagerImpl implements W5DeviceManager, Handler.Callback {

    private static final String TAG = "Device-ManagerW5";

    /**
     * Buffer size for each observeStatus subscriber: a slow subscriber can have up to 50
     * undelivered statuses waiting before the buffer overflows and it gets an error.
     */
    private static final int CAPACITY = 50;
    /**
     * Milliseconds allowed after a connect or onConnected for onPrepared to arrive; after that,
     * handleMessage drops the link and connects again.
     */
    private static final int PREPARED_TIMEOUT = 4000;
    /**
     * Delay before a queued WHAT_CONNECT fires. A disconnect at time t leads to a connect at
     * t+2000 ms, and a newer reconnect replaces a pending one.
     */
    private static final int RECONNECT_DELAY = 2000;
    /**
     * With retry(3), a request is subscribed at most four times: the first try plus three retries.
     */
    private static final int RETRY_COUNT = 3;

    /**
     * Message codes for handleMessage; callers remove the same code before sending, so at most one
     * of each waits in the queue.
     */
    private static final int WHAT_CONNECT = 1;
    private static final int WHAT_PREPARED_TIMEOUT = 2;

    // String - address
    private final Set<String> connected = new HashSet<>();
    /**
     * Starts as idle, so a new subscriber gets the current state at once; setState never re-emits
     * a state equal to the current one.
     */
    private final BehaviorSubject<W5State> stateObservable = BehaviorSubject.create(W5StateIdle.INSTANCE);
    /**
     * Has no value until the first status arrives; stop pushes null into it, and notifyStatus
     * compares each new status with the last value.
     */
    private final BehaviorSubject<W5Status> statusObservable = BehaviorSubject.create();

    private final Context context;

    private final Scheduler scheduler;
    /**
     * Local cache of settings and tx power, filled from device responses and read by
     * getSettingsLocal and the setters.
     */
    private final SettingsStore settingsStore;

    private final Wintec5API api;
    /**
     * Assigned in start; onDisconnected reads it so that it reconnects only while Bluetooth is
     * enabled.
     */
    private BluetoothAdapter bluetoothAdapter;

    /**
     * Set by start and cleared by stop. It makes repeated start or stop calls no-ops and makes
     * handleMessage stop on messages that arrive after stopping. It is volatile, so a write on one
     * thread is seen by reads on others.
     */
    private volatile boolean running;
    /**
     * True once a status read succeeds on the current link. onDisconnected and stop clear it, so
     * the next link publishes Connected again.
     */
    private volatile boolean prepared;

    /**
     * Target device, stored only after start's checks pass. Reconnects happen only while it is
     * non-null, and statuses are tagged with it.
     */
    private String address;

    /**
     * Registered in start and unregistered in stop; it reacts only to adapter on/off changes.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case BluetoothAdapter.ACTION_STATE_CHANGED: {
                    // -1 is used when the extra is missing and matches neither case, so such an
                    // intent is ignored.
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                    switch (state) {
                        case BluetoothAdapter.STATE_OFF: {
                            SLog.d(TAG, "[onReceive] Bluetooth.STATE_OFF - disconnect");
                            // Only the link is dropped; running stays true, so a later STATE_ON
                            // can reconnect.
                            disconnect();
                            break;
                        }
                        case BluetoothAdapter.STATE_ON: {
                            SLog.d(TAG, "[onReceive] Bluetooth.STATE_ON");
                            // A manager that was never started, or was stopped, ignores Bluetooth
                            // turning on.
                            if (running) {
                                reconnect();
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
     * Created with this class as its callback, so connect and timeout messages run handleMessage
     * on the looper of the thread that built the manager.
     */
    private Handler handler = new Handler(this);

    public W5DeviceManagerImpl(Context context, SettingsStore settingsStore, Scheduler scheduler) {
        this.context = context;
        // Each manager owns its own API instance; the listener and connection on it belong to this
        // manager.
        this.api = new Wintec5API(context);
        this.settingsStore = settingsStore;
        this.scheduler = scheduler;
    }

    @Override
    public boolean isConnected(String address) {
        // The lock matters because listener callbacks and initStatus change the set; a null
        // address always gives false.
        synchronized (connected) {
            return address != null && connected.contains(address);
        }
    }

    @Override
    public void start(String address) {
        // A start while already running is ignored, even if the address differs.
        if (running) {
            return;
        }

        running = true;

        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        // The receiver is registered before any check, and running is already true, so each
        // failing check can call stop, which unregisters it again.
        context.registerReceiver(receiver, filter);

        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            stop();
            return;
        }

        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager == null) {
            SLog.w(TAG, "[start] BluetoothManager is null");
            stop();
            return;
        }

        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            SLog.w(TAG, "[start] BluetoothAdapter is null");
            stop();
            return;
        }

        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            SLog.w(TAG, "[start] BluetoothDevice is null");
            stop();
            return;
        }

        // Trace for an unbonded device: Unpaired is published, then stop publishes Idle, so
        // subscribers see Unpaired followed by Idle.
        if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
            SLog.w(TAG, "[start] BluetoothDevice is not bonded[%s]: %s", address, device.getBondState());
            setState(new W5StateUnpaired(address));
            stop();
            return;
        }

        // A disabled adapter is only logged. connect still runs, and the prepared timeout keeps
        // retrying every 4 s until a link is prepared or stop is called.
        if (!bluetoothAdapter.isEnabled()) {
            SLog.w(TAG, "[start] Bluetooth is switched OFF");
        }

        SLog.d(TAG, "[start] address: %s", address);
        this.address = address;

        // API callbacks are routed back into this manager until stop clears the listener.
        api.setListener(new ApiListener() {
            @Override
            public void onConnectionFailed(String address) {
                SLog.w(TAG, "[onConnectionFailed] address: %s", address);
            }

            @Override
            public void onConnected(String address) {
                SLog.w(TAG, "[onConnected] address: %s", address);
                // Cancels any pending reconnect and restarts the 4 s wait for onPrepared.
                handler.removeMessages(WHAT_CONNECT);
                schedulePreparedTimeout();
            }

            @Override
            public void onPrepared(String address) {
                SLog.w(TAG, "[onPrepared] address: %s", address);
                // Stops the timeout and starts the chain initSettings, then initStatus, then
                // Connected.
                handler.removeMessages(WHAT_PREPARED_TIMEOUT);
                initSettings();
            }

            @Override
            public void onDisconnected(String address) {
                SLog.w(TAG, "[onDisconnected] address: %s", address);

                // Clearing prepared here lets the next link publish Connected again.
                prepared = false;
                // The set update and the Disconnected state happen under one lock, so isConnected
                // and the published state change together.
                synchronized (connected) {
                    connected.remove(address);
                    setState(new W5StateDisconnected(address));
                }

                // Reconnects here only while the adapter is on; when it is off, the receiver's
                // STATE_ON branch reconnects instead.
                if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
                    if (W5DeviceManagerImpl.this.address != null) {
                        reconnect();
                    }
                }
            }

            @Override
            public void onReadTxPower(int dbValue) {
                SLog.d(TAG, "[onReadTxPower] dbValue: %s", dbValue);
                settingsStore.setTxPower(dbValue);
            }

            @Override
            public void onReadRemoteRssi(String address, int rssi, int status) {

            }

            @Override
            public void onEvent(W5Event event) {
                if (event instanceof W5ErrorEvent) {
                    SLog.e(TAG, "[onEvent] error event: %s", event);
                } else if (event instanceof W5StatusEvent) {
                    W5StatusEvent statusEvent = (W5StatusEvent) event;
                    // Uses the manager's address field, not a callback parameter, to tag the
                    // status.
                    W5Status status = new W5Status(address, statusEvent.getStatus());
                    notifyStatus(status);
                } else {
                    SLog.w(TAG, "[onEvent] unhandled event: %s", event);
                }
            }

            @Override
            public void onRequest(W5Request request) {
                if (request instanceof W5SlaveTagRequest) {
                    // Each slave tag request is answered with a response that carries the same id,
                    // posted after the delay the request gives.
                    W5SlaveTagResponse response = new W5SlaveTagResponse(request.getId());
                    byte delay = ((W5SlaveTagRequest) request).getDelay();
                    api.post(response, delay);
                }
            }
        });

        api.connect(address, null);

        // If neither onConnected nor onPrepared cancels this within 4 s, handleMessage drops the
        // link and reconnects.
        schedulePreparedTimeout();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // A message that outlives stop finds running false; stop then returns at once, and the
        // message is consumed.
        if (!running) {
            stop();
            return true;
        }

        switch (msg.what) {
            case WHAT_CONNECT: {
                if (address != null) {
                    connect(address);
                }
                break;
            }
            // Timeout path: disconnect, then connect; connect arms the timer again, so the cycle
            // repeats every 4 s until onPrepared arrives.
            case WHAT_PREPARED_TIMEOUT: {
                if (address != null) {
                    disconnect();
                    connect(address);
                }
                break;
            }
        }

        // Returning true marks the message handled, so the Handler does no further dispatch.
        return true;
    }

    @Override
    public void stop() {
        if (!running) {
            return;
        }

        // Cleared first, so any message or callback arriving during teardown sees the stopped
        // state.
        running = false;
        context.unregisterReceiver(receiver);

        // The listener is cleared before api.disconnect; otherwise its onDisconnected would
        // publish Disconnected and queue a reconnect.
        api.setListener(null);

        SLog.d(TAG, "[stop] no args");

        api.disconnect();
        prepared = false;
        synchronized (connected) {
            connected.clear();
        }
        // Drops every pending connect and prepared-timeout message.
        handler.removeCallbacksAndMessages(null);

        // Subscribers get null as the cleared status. notifyStatus rejects null, so null only ever
        // comes from here.
        statusObservable.onNext(null);
        setState(W5StateIdle.INSTANCE);
    }

    @Override
    public Observable<W5State> observeState() {
        return stateObservable;
    }

    @Override
    public Observable<W5Status> observeStatus() {
        // Each call wraps the subject in its own 50-item buffer.
        return statusObservable.onBackpressureBuffer(CAPACITY);
    }

    /**
     * Drops only the link. running and address stay set, so onDisconnected reconnects after 2 s
     * while the adapter is on.
     */
    public void disconnect() {
        SLog.d(TAG, "[disconnect] no args");
        api.disconnect();
    }

    private void connect(String address) {
        // Reads the system default adapter, not the field set in start.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            SLog.w(TAG, "[connect] BluetoothAdapter is null");
            // Any failed check here stops the whole manager, not just this attempt.
            stop();
            return;
        }

        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            SLog.w(TAG, "[connect] BluetoothDevice is null");
            stop();
            return;
        }

        if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
            SLog.w(TAG, "[connect] BluetoothDevice is not bonded[%s]: %s", address, device.getBondState());
            // As in start, subscribers see Unpaired and then Idle.
            setState(new W5StateUnpaired(address));
            stop();
            return;
        }

        SLog.d(TAG, "[connect] address: %s", address);

        api.connect(address, null);
        // Re-arms the 4 s timeout for this attempt.
        schedulePreparedTimeout();
    }

    private void reconnect() {
        SLog.d(TAG, "[reconnect] no args");
        // Removing first makes a burst of disconnects lead to a single connect, 2 s after the last
        // one.
        handler.removeMessages(WHAT_CONNECT);
        Message msg = handler.obtainMessage(WHAT_CONNECT);
        handler.sendMessageDelayed(msg, RECONNECT_DELAY);
    }

    private void schedulePreparedTimeout() {
        SLog.d(TAG, "[schedulePreparedTimeout] no args");
        handler.removeMessages(WHAT_PREPARED_TIMEOUT);
        Message msg = handler.obtainMessage(WHAT_PREPARED_TIMEOUT);
        handler.sendMessageDelayed(msg, PREPARED_TIMEOUT);
    }

    @Override
    public Observable<W5Status> sendControl(byte control) {
        SLog.d(TAG, "[sendControl] control: %s", control);
        // The request is sent only when the result is subscribed. The returned status is tagged
        // with the current address and also pushed to the status subject if it differs from the
        // last one.
        return post(new W5ControlRequest(control))
                .observeOn(scheduler)
                .map(W5StatusResponse::getStatus)
                .map(v -> new W5Status(address, v))
                .doOnNext(this::notifyStatus);
    }

    @Override
    public Observable<SettingsInfo> getSettings() {
        // Emits the cached settings first, then the device's. The remote request starts only after
        // the local read completes, so an error from the store means the device is never asked.
        return Observable.concat(getSettingsLocal(), getSettingsRemote());
    }

    @Override
    public Observable<SettingsInfo> setTxLevel(int armTxLevel, int disarmTxLevel) {
        // defer reads the store at subscription time, not when the method is called.
        return Observable.defer(() -> {
            SLog.d(TAG, "[setTxLevel] armTxLevel: %s, disarmTxLevel: %s", armTxLevel, disarmTxLevel);

            SettingsInfo settingsInfo = settingsStore.getSettingsInfo();
            // Version 2 settings fail at once, without sending anything to the device.
            if (settingsInfo instanceof SettingsInfoV2) {
                return Observable.error(new UnsupportedOperationException("#setTxLevel; method is not supported in version 2"));
            }

            SettingsInfoV1 settingsInfoV1 = (SettingsInfoV1) settingsInfo;
            SettingsInfoV1.TxLevel armLevel = SettingsInfoV1.TxLevel.find(armTxLevel);
            SettingsInfoV1.TxLevel disarmLevel = SettingsInfoV1.TxLevel.find(disarmTxLevel);

            // Copies the cached settings and changes only the two tx levels.
            SettingsInfoV1 settings = new SettingsInfoV1.Builder().from(settingsInfoV1)
                    .setArmTxLevel(armLevel)
                    .setDisarmTxLevel(disarmLevel)
                    .build();

            // The settings the device returns, not the ones sent, are written back to the store.
            return post(new W5SetSettingsRequest(settings))
                    .observeOn(scheduler)
                    .map(W5SettingsResponse::getSettings)
                    .doOnNext(v -> SLog.d(TAG, "[setTxLevel] completed: %s", v))
                    .doOnNext(settingsStore::setSettingsInfo)
                    .doOnError(e -> SLog.e(TAG, "[setTxLevel] failed: %s", e));

        });
    }

    @Override
    public Observable<SettingsInfo> setSlaveTagMode(boolean slaveTagMode) {
        // Same flow as setTxLevel: read the cache, reject version 2, copy with one field changed,
        // send, and store the device's reply.
        return Observable.defer(() -> {
            SLog.d(TAG, "[setSlaveTagMode] slaveTagMode: %s", slaveTagMode);

            SettingsInfo settingsInfo = settingsStore.getSettingsInfo();
            if (settingsInfo instanceof SettingsInfoV2) {
                return Observable.error(new UnsupportedOperationException("#setSlaveTagMode; method is not supported in version 2"));
            }

            SettingsInfoV1 settingsInfoV1 = (SettingsInfoV1) settingsInfo;
            SettingsInfoV1 settings = new SettingsInfoV1.Builder().from(settingsInfoV1)
                    .setSlaveTagModeEnabled(slaveTagMode)
                    .build();

            return post(new W5SetSettingsRequest(settings))
                    .observeOn(scheduler)
                    .map(W5SettingsResponse::getSettings)
                    .doOnNext(v -> SLog.d(TAG, "[setSlaveTagMode] completed: %s", v))
                    .doOnNext(settingsStore::setSettingsInfo)
                    .doOnError(e -> SLog.e(TAG, "[setSlaveTagMode] failed: %s", e));
        });
    }

    /**
     * Resends the request up to three times; after a final failure it drops the link, which then
     * leads to a reconnect through onDisconnected.
     */
    private void setBleSetting(SettingsInfoV1 settingsInfo) {
        SLog.d(TAG, "[setBleSetting] settingsInfo: %s", settingsInfo);

        post(new W5SetSettingsRequest(settingsInfo))
                .observeOn(scheduler)
                .retry(RETRY_COUNT)
                .map(W5SettingsResponse::getSettings)
                .subscribe((v) -> {
                    SLog.d(TAG, "[setBleSetting] completed: %s", v);
                    settingsStore.setSettingsInfo(v);
                }, (e) -> {
                    SLog.d(TAG, "[setBleSetting] failed: %s", e);
                    disconnect();
                });
    }

    private void initSettings() {
        SLog.d(TAG, "[initSettings] no args");

        // Runs after onPrepared. Settings must be stored before initStatus runs, and a final
        // failure disconnects, so the whole connect sequence starts over.
        getSettingsRemote()
                .retry(RETRY_COUNT)
                .subscribe(v -> {
                    SLog.d(TAG, "[initSettings] completed: %s", v);
                    settingsStore.setSettingsInfo(v);
                    initStatus();
                }, e -> {
                    SLog.e(TAG, "[initSettings] failed: %s", e);
                    disconnect();
                });
    }

    private void initStatus() {
        // The state becomes Connected only after the first successful status read. The prepared
        // flag keeps later reads from adding the address again. A final failure drops the link and
        // Connected is not set.
        getStatusRemote()
                .retry(RETRY_COUNT)
                .observeOn(scheduler)
                .subscribe(s -> {
                    SLog.d(TAG, "[initStatus] completed: %s", s);
                    // Every successful read publishes a status; only the first one on a link also
                    // sets Connected.
                    notifyStatus(new W5Status(address, s));
                    if (!prepared) {
                        prepared = true;
                        synchronized (connected) {
                            // The connected set and state use the API's address, while statuses
                            // use the manager's field.
                            connected.add(api.getAddress());
                            setState(new W5StateConnected(api.getAddress()));
                        }
                    }
                }, e -> {
                    SLog.e(TAG, "[initStatus] failed: %s", e);
                    disconnect();
                });
    }

    @Override
    public Observable<DeviceStatus> getStatus() {
        // Asks the device again on each subscription; unlike sendControl, it does not push to the
        // status subject.
        return getStatusRemote().observeOn(scheduler);
    }

    public void sendTxPowerSetting(int txPower) {
        SLog.d(TAG, "[sendTxPowerSetting] txPower: %s", txPower);

        // The txPower value is translated through the protocol table before it is sent; the result
        // is only logged.
        byte level = SlbleProtocol.TX_POWER_MAP.get(txPower);
        post(new W5TxPowerRequest(level))
                .observeOn(scheduler)
                .subscribe(v -> SLog.d(TAG, "[sendTxPowerSetting] completed: %s", v),
                        e -> SLog.e(TAG, "[sendTxPowerSetting] failed: %s", e));
    }

    public void clear() {
        // Clears only the local store; the device and the connection are not touched.
        settingsStore.clear();
    }

    private Observable<DeviceStatus> getStatusRemote() {
        return post(new W5GetStatusRequest())
                .observeOn(scheduler)
                .map(W5StatusResponse::getStatus);
    }

    private Observable<SettingsInfo> getSettingsLocal() {
        // Anything thrown by the store becomes an onError. subscribeOn makes the store read run on
        // the given scheduler.
        return Observable.defer(() -> {
            try {
                return Observable.just(settingsStore.getSettingsInfo());
            } catch (Throwable e) {
                return Observable.error(e);
            }
        })
                .cast(SettingsInfo.class)
                .subscribeOn(scheduler);
    }

    private Observable<SettingsInfo> getSettingsRemote() {
        return post(new W5GetSettingsRequest())
                .observeOn(scheduler)
                .map(W5SettingsResponse::getSettings)
                .doOnNext(v -> SLog.d(TAG, "[getSettingsRemote] completed: %s", v));
    }

    private <T extends W5Response> Observable<T> post(W5Request<T> request) {
        // A new request is sent on every subscription, so retry really resends it. Each callback
        // yields one value and completion, or an error, and results are dropped once the
        // subscriber has unsubscribed.
        return Observable.unsafeCreate(subscriber -> api.post(request, new W5Callback<T>() {
            @Override
            public void onSuccess(T result) {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(result);
                    subscriber.onCompleted();
                }
            }

            @Override
            public void onFailure(W5Exception exception) {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onError(exception);
                }
            }
        }));
    }

    /**
     * Null states and states equal to the current one are skipped, so each distinct change is
     * emitted once.
     */
    private void setState(W5State state) {
        if (state == null) {
            SLog.w(TAG, "[setState] skip; state is null");
            return;
        }

        if (state.equals(stateObservable.getValue())) {
            SLog.w(TAG, "[setState] skip; same state: %s", state);
            return;
        }

        SLog.d(TAG, "[setState] new state: %s", state);
        stateObservable.onNext(state);
    }

    /**
     * Skips null and any status equal to the last one, so the same status reported twice in a row
     * reaches subscribers once.
     */
    private void notifyStatus(W5Status status) {
        if (status == null) {
            SLog.w(TAG, "[notifyStatus] skip; status is null");
            return;
        }

        if (status.equals(statusObservable.getValue())) {
            SLog.w(TAG, "[notifyStatus] skip; same status: %s", status);
            return;
        }

        SLog.d(TAG, "[notifyStatus] new status: %s", status);
        statusObservable.onNext(status);
    }
}
