/*
 * Reads and changes Bluetooth bonds through BleManager's adapter. getBondedDevices turns each
 * bonded BluetoothDevice into a BleDevice with its UUIDs and mapped state. The getBondState
 * overloads resolve a device, BluetoothDevice or address to a BondState, and give UNKNOWN when
 * there is no device. bond combines observeBondState, a live broadcast receiver, with a createBond
 * call, so that state changes for the address are heard from the moment bonding starts.
 */
package ru.gardavex.sdk.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.ParcelUuid;

import com.polidea.rxandroidble.RxBleDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import ru.gardavex.sdk.ble.model.BleDevice;
import ru.gardavex.sdk.ble.model.BondData;
import ru.gardavex.sdk.ble.model.BondState;

import rx.Observable;
import rx.subscriptions.Subscriptions;

/**
 * Bonds (pairs) of the phone with Bluetooth devices: the bonded list, one device's state, bonding
 * and the system's bond state broadcasts.
 */
public class BondManager {
    private final BleManager bleManager;

    public BondManager(BleManager bleManager) {
        this.bleManager = bleManager;
    }

    /**
     * The adapter's bonded devices; an empty list when Bluetooth is missing or off.
     */
    public Observable<List<BleDevice>> getBondedDevices() {
        // fromCallable reads the adapter only when subscribed, and any exception thrown inside
        // goes to onError.
        return Observable.fromCallable(() -> {
            List<BleDevice> devices = new ArrayList<>();
            BluetoothAdapter adapter = bleManager.getAdapter();
            Set<BluetoothDevice> bonded = adapter != null ? adapter.getBondedDevices() : null;
            if (bonded != null) {
                for (BluetoothDevice device : bonded) {
                    devices.add(toBleDevice(device));
                }
            }
            return devices;
        });
    }

    public BondState getBondState(RxBleDevice device) {
        // Resolves to the underlying BluetoothDevice and takes the null-safe overload.
        return getBondState(device.getBluetoothDevice());
    }

    public BondState getBondState(BluetoothDevice device) {
        return device == null ? BondState.UNKNOWN : BondState.from(device.getBondState());
    }

    public BondState getBondState(String address) {
        // getRemoteDevice gives null when there is no adapter, which yields UNKNOWN.
        return getBondState(bleManager.getRemoteDevice(address));
    }

    /**
     * Starts bonding unless the device is bonded already, then emits the bond states of that
     * address until it is BONDED (completes) or falls back to NONE (error).
     */
    public Observable<BondData> bond(String address) {
        // defer repeats the device lookup and the bonded check on each subscription.
        return Observable.defer(() -> {
            BluetoothDevice device = bleManager.getRemoteDevice(address);
            if (device == null) {
                return Observable.error(new IllegalStateException("Bluetooth is not available"));
            }
            if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                // Already bonded: emits one BONDED item and completes, with no createBond call and
                // no receiver registered.
                return Observable.just(new BondData(address, BondState.BONDED));
            }
            // Events for other addresses are dropped. takeUntil emits BONDED and then completes,
            // and a NONE becomes an error. For example, the events BONDING then NONE give one
            // BONDING item followed by an error.
            Observable<BondData> changes = observeBondState()
                    .filter(data -> address.equals(data.getAddress()))
                    .takeUntil(data -> data.getState() == BondState.BONDED)
                    .flatMap(data -> data.getState() == BondState.NONE
                            ? Observable.<BondData>error(new IllegalStateException("Bonding failed: " + address))
                            : Observable.just(data));
            // mergeWith subscribes to changes first, so the receiver is registered before
            // createBond runs and an early broadcast is not missed. The callable adds one BONDING
            // item.
            return changes.mergeWith(Observable.<BondData>fromCallable(() -> {
                // A false return means the platform would not start bonding, and it becomes an
                // error on the stream.
                if (!device.createBond()) {
                    throw new IllegalStateException("createBond refused: " + address);
                }
                return new BondData(address, BondState.BONDING);
            }));
        });
    }

    /**
     * The system's ACTION_BOND_STATE_CHANGED broadcasts while subscribed.
     */
    public Observable<BondData> observeBondState() {
        return Observable.create(subscriber -> {
            Context context = bleManager.getContext();
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    // A missing state extra falls back to BluetoothDevice.ERROR before mapping.
                    int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR);
                    // Broadcasts without a device are skipped.
                    if (device != null) {
                        subscriber.onNext(new BondData(device.getAddress(), BondState.from(state)));
                    }
                }
            };
            context.registerReceiver(receiver, new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED));
            // Unsubscribing unregisters the receiver, so each subscription has its own
            // registration.
            subscriber.add(Subscriptions.create(() -> context.unregisterReceiver(receiver)));
        });
    }

    static BleDevice toBleDevice(BluetoothDevice device) {
        List<UUID> uuids = new ArrayList<>();
        // getUuids can return null, in which case the UUID list stays empty.
        ParcelUuid[] parcelUuids = device.getUuids();
        if (parcelUuids != null) {
            for (ParcelUuid parcelUuid : parcelUuids) {
                uuids.add(parcelUuid.getUuid());
            }
        }
        return new BleDevice(device.getAddress(), device.getName(), BondState.from(device.getBondState()), uuids);
    }
}
