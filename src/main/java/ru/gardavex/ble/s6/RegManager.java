package ru.gardavex.ble.s6;

import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import ru.gardavex.ble.model.application.AppId;
import ru.gardavex.ble.s6.model.State;
import ru.gardavex.core.ble.BleUuidExt;
import ru.gardavex.log.SLog;
import ru.gardavex.sdk.ble.BondManager;

import rx.Observable;

/**
 * Registers (pairs) the phone with an S6 module that is in registration mode: bonds it, connects,
 * writes a new app id to the app id characteristic and waits for the module's answer on the
 * service data characteristic. The module answers {@link AppId#OK} when it accepted the id, which
 * is then stored in {@link DeviceStore}. Emits the steps of {@link State}.
 */
public class RegManager {
    private static final String TAG = "S6-Reg";
    static final long ANSWER_TIMEOUT_SEC = 30;

    private final ConnectionManagerSupport connectionManager;
    private final BondManager bondManager;
    private final DeviceStore deviceStore;
    private final ServiceDataObserver serviceDataObserver;
    private final SecureRandom random = new SecureRandom();

    public RegManager(ConnectionManagerSupport connectionManager, BondManager bondManager,
                      DeviceStore deviceStore, ServiceDataObserver serviceDataObserver) {
        this.connectionManager = connectionManager;
        this.bondManager = bondManager;
        this.deviceStore = deviceStore;
        this.serviceDataObserver = serviceDataObserver;
        // The module's service data reaches the waiting managers through the observer.
        connectionManager.observeNotifications()
                .filter(n -> BleUuidExt.Service.Application.SERVICE_DATA.equals(n.getUuid()))
                .subscribe(n -> serviceDataObserver.onServiceData(n.getAddress(), n.getValue()),
                        e -> SLog.e(TAG, "[serviceData] failed: %s", e));
    }

    public Observable<State> register(String address) {
        return Observable.concat(
                Observable.just(State.BONDING),
                bondManager.bond(address).last().map(bond -> State.CONNECTING),
                connectionManager.connect(address).map(a -> State.REGISTERING),
                Observable.defer(() -> writeAppId(address)).map(ok -> State.REGISTERED))
                .doOnNext(state -> SLog.d(TAG, "[register] %s: %s", address, state))
                .doOnError(e -> SLog.e(TAG, "[register] failed[%s]: %s", address, e));
    }

    private Observable<Boolean> writeAppId(String address) {
        byte[] appId = new byte[AppId.MAX_LEN];
        random.nextBytes(appId);
        return answer(serviceDataObserver, connectionManager, address, appId)
                .flatMap(accepted -> {
                    if (!accepted) {
                        return Observable.error(new IllegalStateException("Registration refused: " + address));
                    }
                    deviceStore.setAppId(address, appId);
                    return Observable.just(true);
                });
    }

    /**
     * Writes the app id and emits whether the module's first answer after it is {@link AppId#OK}.
     * The answer is listened for before the write, so an immediate answer is not missed.
     */
    static Observable<Boolean> answer(ServiceDataObserver observer, ConnectionManagerSupport connection,
                                      String address, byte[] appId) {
        return Observable.merge(
                observer.observe(address),
                connection.write(BleUuidExt.Service.Application.APP_ID, appId).ignoreElements())
                .first()
                .timeout(ANSWER_TIMEOUT_SEC, TimeUnit.SECONDS)
                .map(data -> data != null && data.length > 0 && data[0] == AppId.OK);
    }
}
