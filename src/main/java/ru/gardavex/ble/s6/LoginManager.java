package ru.gardavex.ble.s6;

import ru.gardavex.log.SLog;

import rx.Observable;

/**
 * Logs in to a registered S6 module over a connection: writes the app id stored at registration
 * and emits whether the module accepted it. A module that is not registered (no stored app id)
 * gives false without writing.
 */
public class LoginManager {
    private static final String TAG = "S6-Login";

    private final DeviceStore deviceStore;
    private final ServiceDataObserver serviceDataObserver;

    public LoginManager(DeviceStore deviceStore, ServiceDataObserver serviceDataObserver) {
        this.deviceStore = deviceStore;
        this.serviceDataObserver = serviceDataObserver;
    }

    public Observable<Boolean> login(ConnectionManagerSupport connection, String address) {
        return Observable.defer(() -> {
            byte[] appId = deviceStore.getAppId(address);
            if (appId == null) {
                SLog.w(TAG, "[login] skip; not registered: %s", address);
                return Observable.just(false);
            }
            return RegManager.answer(serviceDataObserver, connection, address, appId)
                    .doOnNext(ok -> SLog.d(TAG, "[login] %s: %s", address, ok));
        });
    }
}
