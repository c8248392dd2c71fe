package ru.gardavex.ble.s6;

import com.polidea.rxandroidble.RxBleConnection;
import com.polidea.rxandroidble.RxBleDevice;

import ru.gardavex.log.SLog;
import ru.gardavex.sdk.ble.HidManager;

import rx.Observable;

/**
 * The connection to a registered S6 module that is used as a HID device: asks the system for the
 * HID link (which keeps the module connected), then opens the GATT connection over it.
 */
public class ConnectionManagerHid {
    private static final String TAG = "S6-ConnectionHid";

    private final HidManager hidManager;

    public ConnectionManagerHid(HidManager hidManager) {
        this.hidManager = hidManager;
    }

    public Observable<RxBleConnection> connect(RxBleDevice device) {
        return hidManager.connectHidProfile(device)
                .doOnNext(requested -> SLog.d(TAG, "[connect] hid requested[%s]: %s", device.getMacAddress(), requested))
                .onErrorReturn(e -> false)
                .flatMap(requested -> device.establishConnection(false));
    }
}
