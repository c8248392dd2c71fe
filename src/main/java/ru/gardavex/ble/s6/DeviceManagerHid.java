/*
 * Keeps one bonded module connected through ConnectionManagerHid and fans out its traffic. STATUS
 * notifications and reads go through onStatus into the curState and telemetry subjects, and
 * CONTROL notifications go into answers, where performCmd picks the answer to its command. The
 * state subject moves between Idle, Unpaired, Disconnected and Ready. The connection and address
 * fields are set by start and its connection chain, cleared by stop or a connection error, and
 * read without the lock by the command methods, which fail or skip while no connection is held.
 */
package ru.gardavex.ble.s6;

import com.polidea.rxandroidble.RxBleClient;
import com.polidea.rxandroidble.RxBleConnection;
import com.polidea.rxandroidble.RxBleDevice;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.TimeUnit;

import ru.gardavex.ble.model.application.status.xm96.BleCurStateParser;
import ru.gardavex.ble.model.application.status.xm96.BleTelemetryParser;
import ru.gardavex.ble.s6.event.EventCurState;
import ru.gardavex.ble.s6.event.EventTelemetry;
import ru.gardavex.ble.s6.model.CmdResult;
import ru.gardavex.ble.s6.state.State;
import ru.gardavex.ble.s6.state.StateDisconnected;
import ru.gardavex.ble.s6.state.StateIdle;
import ru.gardavex.ble.s6.state.StateReady;
import ru.gardavex.ble.s6.state.StateUnpaired;
import ru.gardavex.core.ble.BleUuidExt;
import ru.gardavex.log.SLog;
import ru.gardavex.sdk.ble.BleManager;
import ru.gardavex.sdk.ble.BondManager;
import ru.gardavex.sdk.ble.model.BondState;

import rx.Observable;
import rx.Subscription;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

/**
 * The S6 module in use (bonded and connected as a HID device): its connection state, the status it
 * notifies (current state 0x20 and telemetry 0x21 on the status characteristic), commands (one
 * command byte written to the control characteristic, answered there by [command, result (1 = done),
 * event]) and the clock. A lost connection is retried after {@link #RETRY_SEC} seconds.
 */
public class DeviceManagerHid {
    private static final String TAG = "S6-DeviceManagerHid";
    static final long RETRY_SEC = 5;

    private final RxBleClient rxBleClient;
    @SuppressWarnings("unused")
    private final BleManager bleManager;
    private final ConnectionManagerHid connectionManager;
    private final BondManager bondManager;

    /**
     * Starts at Idle and replays the latest state to new subscribers.
     */
    private final BehaviorSubject<State> state = BehaviorSubject.create(StateIdle.INSTANCE);
    private final PublishSubject<EventCurState> curState = PublishSubject.create();
    private final PublishSubject<EventTelemetry> telemetry = PublishSubject.create();
    /**
     * Every CONTROL notification; performCmd filters it by the command byte.
     */
    private final PublishSubject<byte[]> answers = PublishSubject.create();

    private volatile RxBleConnection connection;
    private volatile String address;
    /**
     * Accessed only in the synchronized start and stop.
     */
    private Subscription subscription;

    public DeviceManagerHid(RxBleClient rxBleClient, BleManager bleManager,
                            ConnectionManagerHid connectionManager, BondManager bondManager) {
        this.rxBleClient = rxBleClient;
        this.bleManager = bleManager;
        this.connectionManager = connectionManager;
        this.bondManager = bondManager;
    }

    public synchronized void start(String address) {
        // stop first ends any earlier connection and emits Idle, so the object follows one module
        // at a time.
        stop();
        SLog.i(TAG, "[start] address: %s", address);
        this.address = address;
        RxBleDevice device = rxBleClient.getBleDevice(address);
        // An unbonded module is only reported; nothing connects until start is called again.
        if (bondManager.getBondState(device) != BondState.BONDED) {
            state.onNext(new StateUnpaired(address));
            return;
        }
        state.onNext(new StateDisconnected(address));
        // Each connection sets the state to Ready and subscribes to both notifications. Their
        // values are handled in doOnNext, and the final subscriber ignores them.
        subscription = connectionManager.connect(device)
                .flatMap(connection -> {
                    this.connection = connection;
                    state.onNext(new StateReady(address));
                    return Observable.merge(
                            connection.setupNotification(BleUuidExt.Service.Application.STATUS)
                                    .flatMap(o -> o).doOnNext(this::onStatus),
                            connection.setupNotification(BleUuidExt.Service.Application.CONTROL)
                                    .flatMap(o -> o).doOnNext(answers::onNext));
                })
                .doOnError(e -> {
                    // Runs for every failed or lost connection. retryWhen then waits RETRY_SEC
                    // seconds and resubscribes to connect for each error, so the chain ends only
                    // through stop. Example: a drop at 0 s reports Disconnected at once and
                    // reconnects at 5 s.
                    SLog.e(TAG, "[start] connection lost[%s]: %s", address, e);
                    connection = null;
                    state.onNext(new StateDisconnected(address));
                })
                .retryWhen(errors -> errors.flatMap(e -> Observable.timer(RETRY_SEC, TimeUnit.SECONDS)))
                .subscribe(v -> { }, e -> SLog.e(TAG, "[start] failed: %s", e));
    }

    public synchronized void stop() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        // Cleared before Idle is emitted, so commands issued after stop fail at once.
        connection = null;
        address = null;
        state.onNext(StateIdle.INSTANCE);
    }

    public Observable<State> observeState() {
        // Repeated equal states are dropped, using the equals of the state classes.
        return state.distinctUntilChanged();
    }

    public Observable<EventCurState> observeCurState() {
        return curState;
    }

    public Observable<EventTelemetry> observeTelemetry() {
        return telemetry;
    }

    /**
     * Writes one command byte; emits the module's answer to it.
     */
    public Observable<CmdResult> performCmd(byte cmd) {
        // Deferred so that the connection is read at subscription time.
        return Observable.defer(() -> {
            RxBleConnection current = connection;
            if (current == null) {
                return Observable.error(new IllegalStateException("Not connected"));
            }
            // merge subscribes to answers before it starts the write, so an answer that comes at
            // once is kept. The write's own emissions are dropped, a write error ends the command,
            // and first takes the first answer whose first byte is the command. There is no
            // timeout here.
            return Observable.merge(
                    answers.filter(answer -> answer.length > 0 && answer[0] == cmd),
                    current.writeCharacteristic(BleUuidExt.Service.Application.CONTROL, new byte[]{cmd}).ignoreElements())
                    .first()
                    .map(answer -> toResult(cmd, answer));
        });
    }

    /**
     * Reads the status characteristic; the packet goes out like a notified one.
     */
    public void requestStatus() {
        RxBleConnection current = connection;
        if (current == null) {
            SLog.w(TAG, "[requestStatus] skip; not connected");
            return;
        }
        // The read goes through onStatus like a notification; failures are only logged.
        current.readCharacteristic(BleUuidExt.Service.Application.STATUS)
                .subscribe(this::onStatus, e -> SLog.e(TAG, "[requestStatus] failed: %s", e));
    }

    /**
     * Sets the module's clock (milliseconds since 1970; the module keeps seconds).
     */
    public void setTime(long time) {
        RxBleConnection current = connection;
        if (current == null) {
            SLog.w(TAG, "[setTime] skip; not connected");
            return;
        }
        // Fire and forget: the result is only logged.
        current.writeCharacteristic(BleUuidExt.Service.Application.TIME, timeBytes(time))
                .subscribe(v -> SLog.d(TAG, "[setTime] completed: %s", time),
                        e -> SLog.e(TAG, "[setTime] failed: %s", e));
    }

    /**
     * Routes one status packet by its tag byte: 0x20 current state, 0x21 telemetry; others are
     * dropped.
     */
    void onStatus(byte[] data) {
        // Read once, so the event carries the address as it was when the packet came in.
        String current = address;
        if (BleCurStateParser.isCurState(data)) {
            curState.onNext(new EventCurState(current, BleCurStateParser.parse(data)));
        } else if (BleTelemetryParser.isTelemetry(data)) {
            telemetry.onNext(new EventTelemetry(current, BleTelemetryParser.parse(data)));
        } else {
            SLog.w(TAG, "[onStatus] unknown packet: %s", data == null ? null : data.length);
        }
    }

    static CmdResult toResult(byte cmd, byte[] answer) {
        // Example: [0x10, 0x01, 0x05] gives success and event 5; [0x10, 0x00] and [0x10] give
        // failure and event -1; the mask turns a 0xFF event byte into 255 rather than -1.
        boolean success = answer.length > 1 && answer[1] == 1;
        int event = answer.length > 2 ? answer[2] & 0xFF : -1;
        return new CmdResult(cmd, success, event);
    }

    static byte[] timeBytes(long time) {
        // Milliseconds become whole seconds, truncated to int and written little-endian: 1 000 000
        // ms is 1000 s, 0x3E8, sent as E8 03 00 00.
        return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt((int) (time / 1000)).array();
    }
}
