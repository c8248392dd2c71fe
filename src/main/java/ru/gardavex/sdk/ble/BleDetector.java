package ru.gardavex.sdk.ble;

import java.util.List;
import java.util.concurrent.TimeUnit;

import ru.gardavex.sdk.ble.model.BleDevice;

import rx.Observable;

/**
 * Finds which of the linked devices is near: after the delay, emits each bonded device of the
 * given addresses that is heard close enough and fits one of the scan filters.
 */
public interface BleDetector {

    Observable<BleDevice> detect(List<String> addresses, long delay, TimeUnit unit);
}
