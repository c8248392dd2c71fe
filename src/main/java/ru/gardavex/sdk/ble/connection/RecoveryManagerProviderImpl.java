/*
 * Picks the recovery manager for a BLE device from the UUIDs the device lists: one manager for W5
 * devices and one for S6 HID devices. Both managers are created once in the constructor, and the
 * same two instances are handed out for every matching device, so any state they hold is shared
 * between devices. The choice is made lazily, on the given scheduler, each time the returned
 * Observable is subscribed.
 */
package ru.gardavex.sdk.ble.connection;

import com.polidea.rxandroidble.RxBleClient;

import java.util.List;
import java.util.UUID;

import ru.gardavex.ble.s6.connection.RecoveryManagerS6Hid;
import ru.gardavex.ble.w5.connection.RecoveryManagerW5;
import ru.gardavex.sdk.ble.BondManager;
import ru.gardavex.sdk.ble.HidManager;
import ru.gardavex.sdk.ble.model.BleDevice;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Func0;

public class RecoveryManagerProviderImpl implements RecoveryManagerProvider {

    private static final UUID UUID_HID = UUID.fromString("00001812-0000-1000-8000-00805f9b34fb");
    private static final UUID UUID_W5 = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    private static final UUID UUID_S6_CONTROL = UUID.fromString("0000D502-0000-1000-8000-00805F9B34FB");
    private static final UUID UUID_S6_SERVICE_DATA = UUID.fromString("0000D503-0000-1000-8000-00805F9B34FB");

    private final RecoveryManager recoveryManagerW5;
    private final RecoveryManager recoveryManagerS6;
    private final Scheduler scheduler;

    public RecoveryManagerProviderImpl(RxBleClient rxBleClient, HidManager hidManager,
                                       BondManager bondManager, Scheduler scheduler) {
        recoveryManagerW5 = new RecoveryManagerW5(rxBleClient, hidManager, bondManager, scheduler);
        recoveryManagerS6 = new RecoveryManagerS6Hid(rxBleClient, hidManager, bondManager, scheduler);
        this.scheduler = scheduler;
    }

    @Override
    public Observable<RecoveryManager> get(final BleDevice device) {
        return Observable.defer(new Func0<Observable<RecoveryManager>>() {
            @Override
            public Observable<RecoveryManager> call() {
                List<UUID> deviceUuids = device.getUUIDs();

                if (deviceUuids.contains(UUID_HID)
                        && deviceUuids.contains(UUID_W5)) {
                    return Observable.just(recoveryManagerW5);

                } else if (deviceUuids.contains(UUID_HID)
                        && deviceUuids.contains(UUID_S6_CONTROL)) {
                    return Observable.just(recoveryManagerS6);
                }

                return Observable.error(new IllegalArgumentException("Unexpected device: " + device));
            }
        })
                .subscribeOn(scheduler);
    }
}
