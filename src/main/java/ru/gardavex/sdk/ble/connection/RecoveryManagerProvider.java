package ru.gardavex.sdk.ble.connection;

import ru.gardavex.sdk.ble.model.BleDevice;

import rx.Observable;

/**
 * Picks the recovery manager that fits a detected device (W5 tag or S6 module).
 */
public interface RecoveryManagerProvider {

    Observable<RecoveryManager> get(BleDevice device);
}
