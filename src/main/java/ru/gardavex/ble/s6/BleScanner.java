/*
 * Wraps one platform LE scan per subscription in an Observable: subscribing starts a low-latency
 * scan with no platform filters, each result becomes a BleDevice, and fits decides whether it is
 * passed on. Each subscription keeps its own set of addresses already emitted. Unsubscribing stops
 * the scan; the stream never completes by itself.
 */
package ru.gardavex.ble.s6;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.ParcelUuid;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import ru.gardavex.sdk.ble.BleManager;
import ru.gardavex.sdk.ble.DeviceFilter;
import ru.gardavex.sdk.ble.model.BleDevice;
import ru.gardavex.sdk.ble.model.BondState;

import rx.Observable;
import rx.subscriptions.Subscriptions;

/**
 * Scans for tags and modules with the platform's LE scanner while subscribed and emits each device
 * once, when its advertised service UUIDs fit one of the filters (all devices without filters).
 */
public class BleScanner {
    private final BleManager bleManager;

    public BleScanner(BleManager bleManager) {
        this.bleManager = bleManager;
    }

    public Observable<BleDevice> scan(DeviceFilter... filters) {
        return Observable.create(subscriber -> {
            BluetoothAdapter adapter = bleManager.getAdapter();
            // A missing or disabled adapter gives no scanner, and the subscriber gets an error at
            // once instead of an empty stream.
            BluetoothLeScanner scanner = adapter != null && adapter.isEnabled() ? adapter.getBluetoothLeScanner() : null;
            if (scanner == null) {
                subscriber.onError(new IllegalStateException("Bluetooth is off"));
                return;
            }
            // An address is added only after a result fits, so a device whose first advertisement
            // lacks the wanted UUIDs is still emitted when a later one carries them; its results
            // after that are ignored.
            Set<String> seen = new HashSet<>();
            ScanCallback callback = new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    BleDevice device = toDevice(result);
                    if (fits(device.getUUIDs(), filters) && seen.add(device.getAddress())) {
                        subscriber.onNext(device);
                    }
                }

                @Override
                public void onScanFailed(int errorCode) {
                    subscriber.onError(new IllegalStateException("Scan failed: " + errorCode));
                }
            };
            // No platform filters are given, so every advertisement arrives here and all filtering
            // happens in fits.
            scanner.startScan(null, new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(), callback);
            subscriber.add(Subscriptions.create(() -> scanner.stopScan(callback)));
        });
    }

    static boolean fits(List<UUID> uuids, DeviceFilter... filters) {
        // No filters means no filtering; otherwise one matching filter is enough, so with two
        // filters a device matching either one passes.
        if (filters == null || filters.length == 0) {
            return true;
        }
        for (DeviceFilter filter : filters) {
            if (filter.matches(uuids)) {
                return true;
            }
        }
        return false;
    }

    private static BleDevice toDevice(ScanResult result) {
        List<UUID> uuids = new ArrayList<>();
        // A result without a scan record or service UUIDs gets an empty list, which passes when
        // there are no filters and otherwise only if a filter accepts an empty list.
        if (result.getScanRecord() != null && result.getScanRecord().getServiceUuids() != null) {
            for (ParcelUuid uuid : result.getScanRecord().getServiceUuids()) {
                uuids.add(uuid.getUuid());
            }
        }
        return new BleDevice(result.getDevice().getAddress(), result.getDevice().getName(),
                BondState.from(result.getDevice().getBondState()), uuids);
    }
}
