package ru.gardavex.sdk.ble.connection;

import ru.gardavex.ble.w5.connection.Result;

import rx.Observable;

/**
 * Brings a bonded device's connection back (BLE, then its HID profile) after the app starts.
 */
public interface RecoveryManager {

    Observable<Result> recover(String address);
}
