/*
 * Thin front for the support connection. start and stop run a login through AuthManagerSupport and
 * reset StateHolderSupport, while register, unregister and observeState pass straight through to
 * AuthManagerSupport, DeviceStore and StateHolderSupport.
 */
package ru.gardavex.ble.s6;

import com.polidea.rxandroidble.RxBleClient;

import ru.gardavex.ble.s6.state.State;
import ru.gardavex.ble.s6.state.StateIdle;
import ru.gardavex.log.SLog;
import ru.gardavex.sdk.ble.BleManager;
import ru.gardavex.sdk.ble.BondManager;

import rx.Observable;
import rx.Subscription;

/**
 * An S6 module used over the support connection (registration and login, before the HID link):
 * starts and stops the login and publishes the state of {@link StateHolderSupport}.
 */
public class DeviceManagerSupport {
    private static final String TAG = "S6-DeviceManagerSupport";

    @SuppressWarnings("unused")
    private final RxBleClient rxBleClient;
    @SuppressWarnings("unused")
    private final BleManager bleManager;
    private final AuthManagerSupport authManager;
    private final StateHolderSupport stateHolder;
    @SuppressWarnings("unused")
    private final BondManager bondManager;
    private final DeviceStore deviceStore;
    private Subscription subscription;

    public DeviceManagerSupport(RxBleClient rxBleClient, BleManager bleManager, AuthManagerSupport authManager,
                                StateHolderSupport stateHolder, BondManager bondManager, DeviceStore deviceStore) {
        this.rxBleClient = rxBleClient;
        this.bleManager = bleManager;
        this.authManager = authManager;
        this.stateHolder = stateHolder;
        this.bondManager = bondManager;
        this.deviceStore = deviceStore;
    }

    public synchronized void start(String address) {
        // Any earlier login is ended, logged out and set to Idle before the new one starts, so one
        // login runs at a time.
        stop();
        // The subscription keeps the login running; its result is only logged.
        subscription = authManager.login(address)
                .subscribe(ok -> SLog.d(TAG, "[start] ready[%s]: %s", address, ok),
                        e -> SLog.e(TAG, "[start] failed[%s]: %s", address, e));
    }

    public synchronized void stop() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        // Logout and Idle happen even when no login was subscribed.
        authManager.logout();
        stateHolder.setState(StateIdle.INSTANCE);
    }

    public Observable<ru.gardavex.ble.s6.model.State> register(String address) {
        return authManager.register(address);
    }

    public boolean unregister(String address) {
        // Removes the stored app id and returns whether the commit succeeded; this call does not
        // touch the bond or any connection.
        return deviceStore.remove(address);
    }

    public Observable<State> observeState() {
        return stateHolder.observeState();
    }
}
