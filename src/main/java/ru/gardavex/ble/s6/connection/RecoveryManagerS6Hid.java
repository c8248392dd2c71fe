/*
 * Answers one recovery request per subscription with a Result, on the given scheduler. It checks
 * the bond, then reads the HID connection state and connects the HID profile only when the module
 * is not already connected.
 */
package ru.gardavex.ble.s6.connection;

import com.polidea.rxandroidble.RxBleClient;
import com.polidea.rxandroidble.RxBleDevice;

import ru.gardavex.ble.w5.connection.Result;
import ru.gardavex.log.SLog;
import ru.gardavex.sdk.ble.BondManager;
import ru.gardavex.sdk.ble.HidManager;
import ru.gardavex.sdk.ble.connection.RecoveryManager;
import ru.gardavex.sdk.ble.model.BondState;
import ru.gardavex.sdk.ble.model.ConnectionState;

import rx.Observable;
import rx.Scheduler;

/**
 * Reconnects the HID profile of a bonded S6 module (the module keeps its BLE link through it). An
 * unbonded module, or any failure, gives a false Result; a module already connected gives true.
 */
public class RecoveryManagerS6Hid implements RecoveryManager {
    private static final String TAG = "RecoveryManagerS6";

    private final RxBleClient rxBleClient;
    private final HidManager hidManager;
    private final BondManager bondManager;
    private final Scheduler scheduler;

    public RecoveryManagerS6Hid(RxBleClient rxBleClient, HidManager hidManager, BondManager bondManager, Scheduler scheduler) {
        this.rxBleClient = rxBleClient;
        this.hidManager = hidManager;
        this.bondManager = bondManager;
        this.scheduler = scheduler;
    }

    @Override
    public Observable<Result> recover(String address) {
        // Deferred, so the bond is checked again at each subscription; subscribeOn runs that check
        // and the HID calls on the scheduler.
        return Observable.defer(() -> {
            SLog.i(TAG, "[recover] address: %s", address);
            RxBleDevice bleDevice = rxBleClient.getBleDevice(address);
            if (bondManager.getBondState(bleDevice) != BondState.BONDED) {
                SLog.e(TAG, "[recover] not bonded: %s", bleDevice);
                return Observable.just(new Result(address, false));
            }
            // The first state decides the outcome: CONNECTED gives true at once, and any other
            // state asks for a profile connection and takes its first answer. first fails when the
            // stream completes empty; that failure, like any HID error, becomes a false Result
            // instead of an error.
            return hidManager.getHidConnectionState(bleDevice)
                    .flatMap(state -> state == ConnectionState.CONNECTED
                            ? Observable.just(true)
                            : hidManager.connectHidProfile(bleDevice))
                    .first()
                    .map(connected -> new Result(address, connected))
                    .doOnError(e -> SLog.e(TAG, "[recover] failed[%s]: %s", address, e))
                    .onErrorReturn(e -> new Result(address, false));
        }).subscribeOn(scheduler);
    }
}
