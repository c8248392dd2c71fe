/*
 * Plays an S6 module for GATT connections opened in tests. attach registers the peer as the
 * connection interceptor of one shadow device. When the app calls connectGatt, onNewGattConnection
 * keeps the BluetoothGatt, publishes the application service for discovery and wraps the app's
 * GATT callback. The wrapper passes every event through and, after each write to the app id
 * characteristic, records the written bytes and sends the answer byte as a service data
 * notification. connect reports the link as established, so tests choose when the app sees the
 * connection.
 */
package ru.gardavex.ble.s6;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import ru.gardavex.core.ble.BleUuidExt;

/**
 * Test stand-in for an S6 module at Robolectric's Bluetooth boundary: it offers the application
 * service (status D501, control D502, service data D503, app id D504) to a GATT connection and
 * answers each app id write with one service data notification ({@link #answer}, 0x01 = accepted).
 */
class S6ModulePeer implements ShadowBluetoothDevice.BluetoothGattConnectionInterceptor {
    /**
     * Byte sent back for each app id write; a test sets 0x00 before connecting to make the module
     * refuse.
     */
    byte answer = 0x01;
    /**
     * Copies of every app id value written, in order.
     */
    final List<byte[]> appIdWrites = new ArrayList<>();
    /**
     * Stays null until the app opens a GATT connection, which lets tests check that none was made.
     */
    BluetoothGatt gatt;
    private BluetoothGattCharacteristic serviceData;

    void attach(BluetoothDevice device) {
        shadowOf(device).setGattConnectionInterceptor(this);
    }

    /** The module accepts the link (the radio connects some time after connectGatt). */
    void connect() {
        // Must come after the app's connectGatt call, because gatt is set only in
        // onNewGattConnection.
        shadowOf(gatt).notifyConnection(gatt.getDevice().getAddress());
    }

    @Override
    public void onNewGattConnection(BluetoothGatt gatt) {
        this.gatt = gatt;
        BluetoothGattService service = new BluetoothGattService(BleUuidExt.Service.Application.SERVICE,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(characteristic(BleUuidExt.Service.Application.STATUS, BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY));
        service.addCharacteristic(characteristic(BleUuidExt.Service.Application.CONTROL, BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY));
        serviceData = characteristic(BleUuidExt.Service.Application.SERVICE_DATA, BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        service.addCharacteristic(serviceData);
        service.addCharacteristic(characteristic(BleUuidExt.Service.Application.APP_ID, BluetoothGattCharacteristic.PROPERTY_WRITE));
        shadowOf(gatt).addDiscoverableService(service);

        // The app's callback is captured before it is replaced, so every override below can
        // forward to it.
        BluetoothGattCallback app = shadowOf(gatt).getGattCallback();
        shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                app.onDescriptorWrite(g, descriptor, status);
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
                app.onCharacteristicRead(g, characteristic, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
                // Forwarding first lets the app see its write finish before the answer
                // notification arrives.
                app.onCharacteristicWrite(g, characteristic, status);
                if (BleUuidExt.Service.Application.APP_ID.equals(characteristic.getUuid())) {
                    // A copy is kept so that later changes to the characteristic value do not
                    // alter the recorded bytes.
                    appIdWrites.add(characteristic.getValue().clone());
                    serviceData.setValue(new byte[]{answer});
                    // The notification reaches the app's callback directly on the calling thread,
                    // inside the same write callback.
                    app.onCharacteristicChanged(g, serviceData);
                }
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
                app.onCharacteristicChanged(g, characteristic);
            }
        });
    }

    private static BluetoothGattCharacteristic characteristic(UUID uuid, int properties) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid, properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        // Notify characteristics get a CCCD descriptor so the app can enable notifications by
        // writing it; the other characteristics get none.
        if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
            characteristic.addDescriptor(new BluetoothGattDescriptor(BleUuidExt.Service.CCCD,
                    BluetoothGattDescriptor.PERMISSION_WRITE));
        }
        return characteristic;
    }
}
