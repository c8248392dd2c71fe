/*
 * Tries to restore a bonded device's HID link and reports the outcome as a Result. recover defers
 * all work until subscription and runs it on the injected scheduler. It looks the device up and
 * returns a false result if the device is not bonded. Otherwise it waits for the HID state to be
 * DISCONNECTED, opens a BLE connection and asks the HID manager to connect the profile. The stream
 * ends after the first outcome, and any error becomes a false result instead of an error signal.
 */
package ru.gardavex.ble.w5.connection;

import com.polidea.rxandroidble.RxBleClient;
import com.polidea.rxandroidble.RxBleDevice;

import ru.gardavex.log.SLog;
import ru.gardavex.sdk.ble.BondManager;
import ru.gardavex.sdk.ble.HidManager;
import ru.gardavex.sdk.ble.connection.RecoveryManager;
import ru.gardavex.sdk.ble.model.BondState;
import ru.gardavex.sdk.ble.model.ConnectionState;

import rx.Observable;
import rx.Scheduler;

public class RecoveryManagerW5 implements RecoveryManager {
    private final RxBleClient rxBleClient;
    private final HidManager hidManager;
    private final BondManager bondManager;
    private final Scheduler scheduler;

    public RecoveryManagerW5(RxBleClient rxBleClient, HidManager hidManager, BondManager bondManager, Scheduler scheduler) {
        this.rxBleClient = rxBleClient;
        this.hidManager = hidManager;
        this.bondManager = bondManager;
        this.scheduler = scheduler;
    }

    @Override
    public Observable<Result> recover(String address) {
        // defer makes the device lookup and bond check run at each subscription rather than when
        // recover is called.
        return Observable.defer(() -> {
            SLog.i("RecoveryManager", "[recover] address: %s", address);
            RxBleDevice bleDevice = rxBleClient.getBleDevice(address);

            // A non-bonded device returns at once, without the HID manager being queried or a
            // connection being opened.
            if (bondManager.getBondState(bleDevice) != BondState.BONDED) {
                SLog.e("RecoveryManager", "[recover] not bonded: %s", bleDevice);
                return Observable.just(new Result(address, false));
            }

            // establishConnection(true) requests an auto-connect connection, which lives only
            // while subscribed. Once connectHidProfile emits, first() unsubscribes upstream, which
            // drops that connection and the state watch. If the state stream completes with no
            // DISCONNECTED value, first() errors with NoSuchElementException, and onErrorReturn
            // turns that into false.
            return hidManager.getHidConnectionState(bleDevice)
                    .doOnNext(state -> SLog.v("RecoveryManager", "[recover] hidState[%s]: %s", address, state))
                    .filter(state -> state == ConnectionState.DISCONNECTED)
                    .flatMap(state -> bleDevice.establishConnection(true)
                            .doOnUnsubscribe(() -> SLog.v("RecoveryManager", "[establishConnection] unsubscribed")))
                    .observeOn(scheduler)
                    .flatMap(connection -> hidManager.connectHidProfile(bleDevice)
                            .doOnUnsubscribe(() -> SLog.v("RecoveryManager", "[connectHidProfile] unsubscribed")))
                    .first()
                    .observeOn(scheduler)
                    .doOnNext(connected -> SLog.d("RecoveryManager", "[recover] requested[%s]: %s", address, connected))
                    .map(connected -> new Result(address, connected))
                    .doOnError(e -> SLog.e("RecoveryManager", "[recover] failed[%s]: %s", address, e))
                    .onErrorReturn(e -> new Result(address, false));
        }).subscribeOn(scheduler);
    }
}
