/*
 * Implements BleDetector with the platform LE scanner. detect waits the given delay on the
 * injected scheduler, reads the bonded devices, and keeps those whose address is in the list and
 * whose state is BONDED; it scans only if any remain. scan wraps one startScan in an Observable
 * that stops the scan when unsubscribed, and emits each accepted address once with its advertised
 * UUIDs merged into the bonded record. The stream ends after SCAN_TIMEOUT_SEC seconds or once all
 * wanted devices have been emitted, whichever comes first.
 */
package ru.gardavex.sdk.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.ParcelUuid;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import ru.gardavex.log.SLog;
import ru.gardavex.sdk.ble.model.BleDevice;
import ru.gardavex.sdk.ble.model.BondState;

import rx.Observable;
import rx.Scheduler;
import rx.subscriptions.Subscriptions;

/**
 * Detects linked devices with the platform's LE scanner, the way beacon scanners do: only bonded
 * devices among the addresses are looked for; a scan result counts when its RSSI reaches the
 * threshold and its advertised service UUIDs fit one of the filters. Each device is emitted once;
 * the scan ends after {@link #SCAN_TIMEOUT_SEC} seconds or when all were found. With no bonded
 * device among the addresses nothing is scanned and the stream completes empty.
 */
public class BleDetectorAltBeacon implements BleDetector {
    private static final String TAG = "BleDetector";
    /**
     * Upper bound on one scan, timed on the same scheduler as the initial delay.
     */
    static final long SCAN_TIMEOUT_SEC = 30;

    private final Context context;
    private final BondManager bondManager;
    private final Scheduler scheduler;
    /**
     * Minimum RSSI in dBm. With -80, a reading of -85 is rejected and a reading of -75 passes.
     */
    private final int threshold;
    /**
     * A device passes when any filter matches; with no filters, no device can ever pass.
     */
    private final DeviceFilter[] filters;

    public BleDetectorAltBeacon(Context context, BondManager bondManager, Scheduler scheduler,
                                int threshold, DeviceFilter... filters) {
        this.context = context;
        this.bondManager = bondManager;
        this.scheduler = scheduler;
        this.threshold = threshold;
        this.filters = filters;
    }

    @Override
    public Observable<BleDevice> detect(List<String> addresses, long delay, TimeUnit unit) {
        return Observable.timer(delay, unit, scheduler)
                .flatMap(tick -> bondManager.getBondedDevices())
                .flatMap(bonded -> {
                    Map<String, BleDevice> wanted = new HashMap<>();
                    for (BleDevice device : bonded) {
                        // Addresses are compared as exact strings, so a list entry in a different
                        // letter case never matches.
                        if (addresses.contains(device.getAddress()) && device.getBondState() == BondState.BONDED) {
                            wanted.put(device.getAddress(), device);
                        }
                    }
                    if (wanted.isEmpty()) {
                        SLog.w(TAG, "[detect] skip; nothing bonded of %s", addresses);
                        return Observable.<BleDevice>empty();
                    }
                    // Because each address is emitted only once, take completes as soon as every
                    // wanted device has been seen. For example, with 2 wanted devices the scan
                    // stops on the second hit.
                    return scan(wanted).take(wanted.size());
                });
    }

    /**
     * Whether one scan result is one of the wanted devices: strong enough and of a known family.
     */
    boolean accept(ScanResult result, Map<String, BleDevice> wanted) {
        BleDevice bonded = wanted.get(result.getDevice().getAddress());
        // Unknown addresses and weak signals are rejected before the UUID merge, which is done
        // only for candidates.
        if (bonded == null || result.getRssi() < threshold) {
            return false;
        }
        return fits(toDevice(result, bonded).getUUIDs());
    }

    boolean fits(List<UUID> uuids) {
        for (DeviceFilter filter : filters) {
            if (filter.matches(uuids)) {
                return true;
            }
        }
        return false;
    }

    private Observable<BleDevice> scan(Map<String, BleDevice> wanted) {
        Observable<BleDevice> scan = Observable.create(subscriber -> {
            // The adapter is looked up again on each subscription, so Bluetooth being off is
            // reported as an error when the scan starts.
            BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            BluetoothAdapter adapter = manager != null ? manager.getAdapter() : null;
            BluetoothLeScanner scanner = adapter != null && adapter.isEnabled() ? adapter.getBluetoothLeScanner() : null;
            if (scanner == null) {
                subscriber.onError(new IllegalStateException("Bluetooth is off"));
                return;
            }
            // Addresses already emitted in this scan; the platform can report the same device many
            // times.
            Map<String, Boolean> emitted = new HashMap<>();
            ScanCallback callback = new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    String address = result.getDevice().getAddress();
                    if (!emitted.containsKey(address) && accept(result, wanted)) {
                        emitted.put(address, true);
                        subscriber.onNext(toDevice(result, wanted.get(address)));
                    }
                }

                @Override
                public void onScanFailed(int errorCode) {
                    subscriber.onError(new IllegalStateException("Scan failed: " + errorCode));
                }
            };
            SLog.d(TAG, "[scan] addresses: %s", wanted.keySet());
            // A null filter list reports every advertiser, and matching is left to accept.
            // Low-latency mode gives quicker results at a higher power cost.
            scanner.startScan(null, new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(), callback);
            // Any unsubscribe, whether from take, takeUntil or the caller, stops this scan using
            // the same callback instance.
            subscriber.add(Subscriptions.create(() -> scanner.stopScan(callback)));
        });
        // When the timer fires, takeUntil completes the stream, which unsubscribes and so stops
        // the scan.
        return scan.takeUntil(Observable.timer(SCAN_TIMEOUT_SEC, TimeUnit.SECONDS, scheduler));
    }

    private static BleDevice toDevice(ScanResult result, BleDevice bonded) {
        // Starts from the bonded device's UUIDs and appends each advertised UUID not already in
        // the list, keeping their order. For example, [A] plus advertised [A, B] gives [A, B].
        List<UUID> uuids = new ArrayList<>(bonded.getUUIDs());
        if (result.getScanRecord() != null && result.getScanRecord().getServiceUuids() != null) {
            for (ParcelUuid uuid : result.getScanRecord().getServiceUuids()) {
                if (!uuids.contains(uuid.getUuid())) {
                    uuids.add(uuid.getUuid());
                }
            }
        }
        // The address, name and bond state come from the bonded record, not from the scan result.
        return new BleDevice(bonded.getAddress(), bonded.getName(), bonded.getBondState(), uuids);
    }
}
