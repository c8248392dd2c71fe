/*
 * Drives an S6 module from registration to a logged-in link and reports each step through
 * StateHolderSupport, while the login's Boolean and errors still reach the subscriber. register
 * chains login after registration, and login checks DeviceStore before any connection attempt.
 */
package ru.gardavex.ble.s6;

import ru.gardavex.ble.s6.state.StateDisconnected;
import ru.gardavex.ble.s6.state.StateReady;
import ru.gardavex.ble.s6.state.StateUnpaired;
import ru.gardavex.log.SLog;
import ru.gardavex.sdk.ble.HidManager;

import rx.Observable;

/**
 * Registration and login of S6 modules over the support connection; publishes the outcome in
 * {@link StateHolderSupport}: unpaired (not registered or refused), disconnected (no link) or
 * ready (logged in).
 */
public class AuthManagerSupport {
    private static final String TAG = "S6-Auth";

    private final StateHolderSupport stateHolder;
    @SuppressWarnings("unused")
    private final HidManager hidManager;
    private final ConnectionManagerSupport connectionManager;
    private final RegManager regManager;
    @SuppressWarnings("unused")
    private final BleScanner bleScanner;
    private final LoginManager loginManager;
    private final DeviceStore deviceStore;

    public AuthManagerSupport(StateHolderSupport stateHolder, HidManager hidManager,
                              ConnectionManagerSupport connectionManager, RegManager regManager,
                              BleScanner bleScanner, LoginManager loginManager, DeviceStore deviceStore) {
        this.stateHolder = stateHolder;
        this.hidManager = hidManager;
        this.connectionManager = connectionManager;
        this.regManager = regManager;
        this.bleScanner = bleScanner;
        this.loginManager = loginManager;
        this.deviceStore = deviceStore;
    }

    /**
     * Registers the module, then logs in.
     */
    public Observable<ru.gardavex.ble.s6.model.State> register(String address) {
        // concatWith subscribes to login only after registration completes, so a registration
        // error skips login; login's Boolean is mapped to nothing, and only registration's states
        // reach this stream.
        return regManager.register(address)
                .concatWith(login(address).flatMap(ok -> Observable.<ru.gardavex.ble.s6.model.State>empty()));
    }

    /**
     * Connects and logs in; emits whether the module is ready.
     */
    public Observable<Boolean> login(String address) {
        // defer checks registration at subscription rather than at call, so a login chained after
        // registration sees the store as it is then.
        return Observable.defer(() -> {
            if (!deviceStore.isRegistered(address)) {
                stateHolder.setState(new StateUnpaired(address));
                return Observable.just(false);
            }
            // Disconnected is published before connecting, so the module shows as not connected
            // until login answers; true then gives Ready and false gives Unpaired.
            stateHolder.setState(new StateDisconnected(address));
            return connectionManager.connect(address)
                    .flatMap(a -> loginManager.login(connectionManager, address))
                    .doOnNext(ok -> stateHolder.setState(ok ? new StateReady(address) : new StateUnpaired(address)))
                    .doOnError(e -> {
                        // Only logs and resets the state; the error still ends the stream.
                        SLog.e(TAG, "[login] failed[%s]: %s", address, e);
                        stateHolder.setState(new StateDisconnected(address));
                    });
        });
    }

    public void logout() {
        // Only drops the link; the state holder keeps the last state set.
        connectionManager.disconnect();
    }
}
