/*
 * Lists bonded Bluetooth devices, each marked against a given device.
 */
package ru.gardavex.sdk.ble;

import java.util.List;

import ru.gardavex.slnet.model.device.Device;

import rx.Observable;

public interface BleInteractor {

    Observable<List<BleItem>> getBonded(Device device);

}
