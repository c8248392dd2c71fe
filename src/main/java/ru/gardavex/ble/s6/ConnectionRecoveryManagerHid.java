/*
 * Keeps trying to restore a HID connection to one bonded device while Bluetooth is on. start
 * initializes the shared subscriptions and watches the adapter state. While the state is READY, a
 * low-power scan filtered by address and service UUID runs; each bonded result that is strong
 * enough requests the HID profile. Every step is run or observed on the injected scheduler. Each
 * stream is stored under an id, so the state handler can drop the scan and connect streams when
 * the adapter leaves READY.
 */
package ru.gardavex.ble.s6;

import android.os.ParcelUuid;

import com.polidea.rxandroidble.RxBleClient;
import com.polidea.rxandroidble.RxBleDevice;
import com.polidea.rxandroidble.scan.ScanFilter;
import com.polidea.rxandroidble.scan.ScanResult;
import com.polidea.rxandroidble.scan.ScanSettings;

import ru.gardavex.core.TimeProvider;
import ru.gardavex.core.ble.BleUuidExt;
import ru.gardavex.core.rx.RxAsync;
import ru.gardavex.core.rx.Subscriptions;
import ru.gardavex.log.SLog;
import ru.gardavex.sdk.ble.BondManager;
import ru.gardavex.sdk.ble.HidManager;
import ru.gardavex.sdk.ble.model.BondState;

import rx.Observable;
import rx.Scheduler;

public class ConnectionRecoveryManagerHid implements ConnectionRecoveryManager {
    private static final String TAG = "KeepAlive-CRM";

    /**
     * Keys for the three subscriptions kept in subscriptions; they let observeState remove the
     * scan and connect streams without touching its own state stream.
     */
    private static final int ID_STATE               = 1;
    private static final int ID_SCAN                = 2;
    private static final int ID_CONNECT_HID         = 3;

    // minimal RSSI at which the HID connection is requested
    private static final int THRESHOLD              = -86;

    /**
     * Shared by every method; start initializes it, the handlers add and remove entries by id, and
     * stop releases it.
     */
    private final Subscriptions subscriptions = new Subscriptions();
    private final RxBleClient rxBleClient;
    private final BondManager bondManager;
    private final TimeProvider timeProvider;
    private final Scheduler scheduler;
    private final HidManager hidManager;

    public ConnectionRecoveryManagerHid(final RxBleClient rxBleClient,
                                        final HidManager hidManager,
                                        final BondManager bondManager,
                                        final TimeProvider timeProvider,
                                        final Scheduler scheduler) {
        this.rxBleClient = rxBleClient;
        this.hidManager = hidManager;
        this.bondManager = bondManager;
        this.timeProvider = timeProvider;
        this.scheduler = scheduler;
    }

    @Override
    public void start(final String address) {
        RxAsync.with(scheduler).run(() -> {
            // The null check runs inside the scheduled task, so start itself returns normally and
            // a null address is only logged.
            if (address == null) {
                SLog.e(TAG, "[start] failed: address is null");
                return;
            }
            SLog.i(TAG, "[start] address: %s", address);
            // Initialization comes before observeState so that the state subscription is added to
            // an initialized container, including on a start that follows stop.
            subscriptions.init();
            observeState(address);
        });
    }

    @Override
    public void stop() {
        RxAsync.with(scheduler).run(() -> {
            SLog.i(TAG, "[stop] no args");
            subscriptions.release();
        });
    }

    //region Body
    private void observeState(final String address) {
        // startWith emits the current state first, so an adapter that is already READY starts a
        // scan at once instead of waiting for the next change.
        RxAsync.with(scheduler).run(
                () -> subscriptions.add(ID_STATE,
                        rxBleClient.observeStateChanges()
                                .startWith(rxBleClient.getState())
                                .observeOn(scheduler)
                                .subscribe(
                                        state -> {
                                            SLog.i(TAG, "[observeState] state: %s", state);
                                            // Any state other than READY removes the scan and HID
                                            // requests but keeps the state stream, so a later
                                            // return to READY calls scan again.
                                            if (state == RxBleClient.State.READY) {
                                                scan(address);
                                            } else {
                                                subscriptions.remove(ID_SCAN);
                                                subscriptions.remove(ID_CONNECT_HID);
                                            }
                                        }
                                )
                )
        );
    }

    private void scan(final String address) {
        SLog.i(TAG, "[scan] address: %s", address);
        // A scan error is only logged, and no new scan starts until the state stream emits READY
        // again.
        subscriptions.add(ID_SCAN,
                rxBleClient.scanBleDevices(scanSettings(), scanFilter(address))
                        .observeOn(scheduler)
                        .subscribe(
                                this::onScanResult,
                                throwable -> SLog.e(TAG, "[scan] failed[%s]: %s", address, throwable)
                        )
        );
    }

    private void onScanResult(final ScanResult result) {
        // Bonding is checked before signal strength, so an unbonded device is skipped whatever its
        // RSSI.
        if (bondManager.getBondState(result.getBleDevice()) != BondState.BONDED) {
            SLog.e(TAG, "[onScanResult] not bonded: %s", result);
            return;
        }
        SLog.i(TAG, "[onScanResult] result: %s", result);
        // With THRESHOLD at -86, an RSSI of -80 or exactly -86 requests HID, while -90 is ignored
        // until a stronger result arrives.
        if (result.getRssi() >= THRESHOLD) {
            connectHid(result.getBleDevice());
        }
    }

    private void connectHid(final RxBleDevice device) {
        SLog.i(TAG, "[connectHid] device: %s", device);
        // onErrorResumeNext turns any failure into an empty completion, so the bare subscribe()
        // never receives an error; the next qualifying scan result simply requests again.
        subscriptions.add(ID_CONNECT_HID,
                hidManager.connectHidProfile(device)
                          .observeOn(scheduler)
                          .doOnNext(b -> SLog.i(TAG, "[connectHid] requested[%s]: %s", device.getMacAddress(), b))
                          .onErrorResumeNext(throwable -> Observable.empty())
                          .subscribe()
        );
    }
    //endregion

    private static ScanFilter scanFilter(final String address) {
        // An advertiser must match both the given address and the CONTROL service UUID to be
        // reported.
        return new ScanFilter.Builder().setDeviceAddress(address)
                                                    .setServiceUuid(new ParcelUuid(BleUuidExt.Service.Application.CONTROL))
                                                    .build();
    }

    private static ScanSettings scanSettings() {
        // Low-power mode is used because this scan runs for as long as the adapter stays READY.
        return new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_POWER)
                                                     .build();
    }
}
