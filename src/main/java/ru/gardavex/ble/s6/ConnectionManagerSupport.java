/*
 * Drives one Android GATT connection at a time and turns its callbacks into Rx streams. Each
 * callback pushes into a PublishSubject, and connect and write subscribe to the matching subject
 * before they start the GATT operation, so an answer that comes at once is kept. connect chains
 * the connection, service discovery and the queued CCCD writes of enableNotifications into one
 * result, while write waits for the acknowledgement of its own characteristic. The gatt field is
 * shared by the public methods and the callback and is set under the object lock; both disconnect
 * and a disconnected callback clear it.
 */
package ru.gardavex.ble.s6;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import ru.gardavex.core.ble.BleUuidExt;
import ru.gardavex.log.SLog;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * GATT connection to one S6 module for registration and login (the "support" connection, before
 * the module is used over HID): connects, discovers the application service, switches on its
 * notifications and writes characteristics. Notifications come out of
 * {@link #observeNotifications()}.
 */
public class ConnectionManagerSupport {
    private static final String TAG = "S6-ConnectionSupport";

    /**
     * One notification (or read answer) of a characteristic.
     */
    public static class Notification {
        private final String address;
        private final UUID uuid;
        private final byte[] value;

        public Notification(String address, UUID uuid, byte[] value) {
            this.address = address;
            this.uuid = uuid;
            this.value = value;
        }

        public String getAddress() {
            return address;
        }

        public UUID getUuid() {
            return uuid;
        }

        public byte[] getValue() {
            return value;
        }
    }

    private final Context context;
    /**
     * Every notified or successfully read value of any characteristic on the connection;
     * subscribers get only values that arrive after they subscribe.
     */
    private final PublishSubject<Notification> notifications = PublishSubject.create();
    /**
     * Raw BluetoothProfile states from the callback; connect turns the first STATE_DISCONNECTED
     * after it subscribed into a failure.
     */
    private final PublishSubject<Integer> connectionStates = PublishSubject.create();
    /**
     * True when discovery succeeded; connect takes only the first value after it subscribed.
     */
    private final PublishSubject<Boolean> discovered = PublishSubject.create();
    private final PublishSubject<UUID> written = PublishSubject.create();
    private final PublishSubject<UUID> writeFailed = PublishSubject.create();
    /**
     * Outcome of the CCCD write chain: true after the last queued descriptor was acknowledged, or
     * at once when none was queued; false on the first refused or failed write.
     */
    private final PublishSubject<Boolean> notificationsEnabled = PublishSubject.create();
    /**
     * CCCDs still to be written. Only one is written at a time, and the next is started from
     * onDescriptorWrite, because Android runs one GATT operation at a time.
     */
    private final ConcurrentLinkedQueue<BluetoothGattDescriptor> pendingDescriptors = new ConcurrentLinkedQueue<>();
    /**
     * The connection in use, or null; volatile so that find and enableNotifications can read it
     * without the lock.
     */
    private volatile BluetoothGatt gatt;

    private final BluetoothGattCallback callback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            SLog.d(TAG, "[onConnectionStateChange] status: %s, state: %s", status, newState);
            // On disconnect the handle is cleared only if it is still the current one, so a late
            // callback from an earlier connection does not drop a newer handle; the handle is
            // closed in any case.
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                synchronized (ConnectionManagerSupport.this) {
                    if (ConnectionManagerSupport.this.gatt == gatt) {
                        ConnectionManagerSupport.this.gatt = null;
                    }
                }
                gatt.close();
            }
            // Emitted after the field was cleared, so a caller that reacts to the failed connect
            // by calling connect again gets a new connection instead of the reused one.
            connectionStates.onNext(newState);
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // Discovery starts by itself on connection; its result arrives in
                // onServicesDiscovered and goes to discovered, which connect waits for.
                gatt.discoverServices();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            discovered.onNext(status == BluetoothGatt.GATT_SUCCESS);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                written.onNext(characteristic.getUuid());
            } else {
                writeFailed.onNext(characteristic.getUuid());
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // A successful write moves the chain on to the next queued CCCD; a failed one drops
            // the rest of the queue and reports false.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                writeNextDescriptor(gatt);
            } else {
                pendingDescriptors.clear();
                notificationsEnabled.onNext(false);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // A read answer goes out as a notification of the same characteristic; a failed read
            // emits nothing.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                onChanged(gatt, characteristic, characteristic.getValue());
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            onChanged(gatt, characteristic, characteristic.getValue());
        }
    };

    public ConnectionManagerSupport(Context context) {
        this.context = context;
    }

    /**
     * Connects (or reuses the connection to the same address), discovers the services and enables
     * the notifications of the application service; emits the address when ready.
     */
    public synchronized Observable<String> connect(String address) {
        // A handle to the same address is returned as it is, with no new discovery or notification
        // setup.
        if (gatt != null && address.equals(gatt.getDevice().getAddress())) {
            return Observable.just(address);
        }
        // Any other connection is closed first, so the object holds at most one GATT handle.
        disconnect();
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager != null ? manager.getAdapter() : null;
        // With no BLUETOOTH_SERVICE or a disabled adapter, connect fails at once, before any
        // handle is opened.
        if (adapter == null || !adapter.isEnabled()) {
            return Observable.error(new IllegalStateException("Bluetooth is off"));
        }
        BluetoothDevice device = adapter.getRemoteDevice(address);
        Observable<String> ready = discovered.first().flatMap(ok -> {
            // Subscribed and replayed before enableNotifications runs, because the chain can
            // finish synchronously: when nothing is queued, writeNextDescriptor emits true inside
            // enableNotifications.
            Observable<Boolean> enabled = notificationsEnabled.first().replay().autoConnect();
            enabled.subscribe(v -> { }, e -> { });
            if (!ok || !enableNotifications()) {
                return Observable.error(new IllegalStateException("No application service: " + address));
            }
            return enabled.flatMap(done -> done ? Observable.just(address)
                    : Observable.<String>error(new IllegalStateException("Notifications not enabled: " + address)));
        });
        // The first disconnect fails the whole connect. Because it is merged with ready and only
        // the first outcome counts, a disconnect after the address was emitted no longer affects
        // this result.
        Observable<String> lost = connectionStates
                .filter(state -> state == BluetoothProfile.STATE_DISCONNECTED)
                .first()
                .flatMap(state -> Observable.<String>error(new IllegalStateException("Disconnected: " + address)));
        // Deferred so that the connection opens only on subscription, and once for each
        // subscriber.
        return Observable.defer(() -> {
            Observable<String> result = ready.mergeWith(lost).first().replay().autoConnect();
            // The result is subscribed and replayed before connectGatt, so callbacks that come
            // before the caller's own subscription are kept.
            result.subscribe(a -> { }, e -> { });
            synchronized (ConnectionManagerSupport.this) {
                // Passing false for autoConnect asks Android for a direct connection attempt
                // instead of a background one.
                gatt = device.connectGatt(context, false, callback);
            }
            return result;
        });
    }

    /**
     * Writes a characteristic of the application service; emits the value once the write is
     * acknowledged.
     */
    public Observable<byte[]> write(UUID uuid, byte[] value) {
        // Deferred so that the characteristic is looked up and the write started at subscription
        // time.
        return Observable.defer(() -> {
            BluetoothGattCharacteristic characteristic = find(uuid);
            if (characteristic == null) {
                return Observable.error(new IllegalStateException("Not connected or no characteristic " + uuid));
            }
            // Waits for the first acknowledgement or failure with this uuid and emits the written
            // value on success; replayed so that an acknowledgement before the caller subscribes
            // is kept.
            Observable<byte[]> done = written.filter(uuid::equals).map(u -> value)
                    .mergeWith(writeFailed.filter(uuid::equals)
                            .flatMap(u -> Observable.<byte[]>error(new IllegalStateException("Write failed: " + uuid))))
                    .first().replay().autoConnect();
            done.subscribe(v -> { }, e -> { });
            // Android sends the value stored on the characteristic object, so it is set before the
            // write.
            characteristic.setValue(value);
            // A false return means the stack did not start the write and no callback will follow,
            // so an error is returned instead of done.
            if (!gatt.writeCharacteristic(characteristic)) {
                return Observable.error(new IllegalStateException("Write refused: " + uuid));
            }
            return done;
        });
    }

    public Observable<Notification> observeNotifications() {
        return notifications;
    }

    public synchronized boolean isConnected(String address) {
        return gatt != null && gatt.getDevice().getAddress().equals(address);
    }

    public synchronized void disconnect() {
        // The field is cleared here as well, because the callback clears it only while the handle
        // is still the current one.
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }
    }

    private BluetoothGattCharacteristic find(UUID uuid) {
        // The volatile field is read once, so a concurrent disconnect cannot null it between the
        // check and the use.
        BluetoothGatt current = gatt;
        if (current == null) {
            return null;
        }
        BluetoothGattService service = current.getService(BleUuidExt.Service.Application.SERVICE);
        return service != null ? service.getCharacteristic(uuid) : null;
    }

    private boolean enableNotifications() {
        BluetoothGatt current = gatt;
        BluetoothGattService service = current != null ? current.getService(BleUuidExt.Service.Application.SERVICE) : null;
        if (service == null) {
            return false;
        }
        // Entries left over from an earlier chain are dropped.
        pendingDescriptors.clear();
        for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
            // Only characteristics with the notify property are switched on; others, including
            // those that can only indicate, are skipped.
            if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0) {
                continue;
            }
            // This turns on delivery on the phone side; the module sends notifications only after
            // its CCCD is written.
            current.setCharacteristicNotification(characteristic, true);
            // A notifiable characteristic without a CCCD gets only the local switch.
            BluetoothGattDescriptor cccd = characteristic.getDescriptor(BleUuidExt.Service.CCCD);
            if (cccd != null) {
                cccd.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                pendingDescriptors.add(cccd);
            }
        }
        // Example: two notifiable characteristics queue two CCCDs. This call writes the first, its
        // acknowledgement writes the second, and the third poll finds nothing and emits true. The
        // method returns true as soon as the chain has started.
        writeNextDescriptor(current);
        return true;
    }

    private void writeNextDescriptor(BluetoothGatt current) {
        BluetoothGattDescriptor cccd = pendingDescriptors.poll();
        if (cccd == null) {
            notificationsEnabled.onNext(true);
        } else if (!current.writeDescriptor(cccd)) {
            pendingDescriptors.clear();
            notificationsEnabled.onNext(false);
        }
    }

    private void onChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
        // The address is taken from the callback's handle, not the field, so it is set even after
        // the field was cleared.
        notifications.onNext(new Notification(gatt.getDevice().getAddress(), characteristic.getUuid(), value));
    }
}
