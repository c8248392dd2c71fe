/*
 * Asks the phone's HID host profile to connect a device, or reports the device's HID connection
 * state. Each public call opens a fresh proxy through getProxy, uses it once inside map, and
 * closes it in a finally block. The proxy is therefore released whether the call returns or
 * throws. connect is looked up by reflection on the proxy's runtime class, and any failure there
 * becomes false rather than an error.
 */
package ru.gardavex.sdk.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;

import com.polidea.rxandroidble.RxBleDevice;

import java.lang.reflect.Method;

import ru.gardavex.sdk.ble.model.ConnectionState;

import rx.Observable;

/**
 * The HID host profile of the phone (BluetoothProfile.HID_HOST, hidden before API 28): asks the
 * system to connect a bonded tag or module as an input device, which keeps its link alive.
 */
public class HidManager {
    /**
     * BluetoothProfile.HID_HOST (INPUT_DEVICE on older platforms).
     */
    public static final int PROFILE_HID_HOST = 4;

    /**
     * Supplies the adapter and the context used to bind the profile. The adapter is fetched again
     * on every call, so each use checks it for null.
     */
    private final BleManager bleManager;

    public HidManager(BleManager bleManager) {
        this.bleManager = bleManager;
    }

    /**
     * Emits whether the system accepted the HID connection request, then completes.
     */
    public Observable<Boolean> connectHidProfile(RxBleDevice device) {
        return getProxy().map(proxy -> {
            try {
                // getMethod finds only public methods. If the method is absent, the
                // NoSuchMethodException is caught below.
                Method connect = proxy.getClass().getMethod("connect", BluetoothDevice.class);
                return (Boolean) connect.invoke(proxy, device.getBluetoothDevice());
            } catch (Exception e) {
                // Covers reflection failures and exceptions thrown inside connect, which arrive
                // wrapped in InvocationTargetException.
                return false;
            } finally {
                // Runs after the result is computed, so the proxy is closed on success, on false
                // and on exceptions.
                closeProxy(proxy);
            }
        });
    }

    public Observable<ConnectionState> getHidConnectionState(RxBleDevice device) {
        return getProxy().map(proxy -> {
            try {
                // No catch here, so an exception reaches the subscriber as onError once finally
                // has closed the proxy.
                return ConnectionState.from(proxy.getConnectionState(device.getBluetoothDevice()));
            } finally {
                closeProxy(proxy);
            }
        });
    }

    /**
     * Each subscription requests a new proxy. The proxy is emitted later, from the listener
     * callback, not during create.
     */
    private Observable<BluetoothProfile> getProxy() {
        return Observable.create(subscriber -> {
            BluetoothAdapter adapter = bleManager.getAdapter();
            if (adapter == null) {
                subscriber.onError(new IllegalStateException("Bluetooth is not available"));
                return;
            }
            boolean requested = adapter.getProfileProxy(bleManager.getContext(), new BluetoothProfile.ServiceListener() {
                @Override
                public void onServiceConnected(int profile, BluetoothProfile proxy) {
                    // onServiceDisconnected does nothing, so a later unbind emits nothing to the
                    // subscriber.
                    subscriber.onNext(proxy);
                    subscriber.onCompleted();
                }

                @Override
                public void onServiceDisconnected(int profile) {
                }
            }, PROFILE_HID_HOST);
            // When the request is refused, the listener is never called, so without this error the
            // subscriber would wait forever.
            if (!requested) {
                subscriber.onError(new IllegalStateException("HID profile is not available"));
            }
        });
    }

    private void closeProxy(BluetoothProfile proxy) {
        BluetoothAdapter adapter = bleManager.getAdapter();
        // Closing is skipped when no adapter is available.
        if (adapter != null) {
            adapter.closeProfileProxy(PROFILE_HID_HOST, proxy);
        }
    }
}
