package ru.gardavex.ble.w5;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothDevice;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import ru.gardavex.ble.w5.api.BleUuid;

/**
 * Test stand-in for a W5 tag at Robolectric's Bluetooth boundary: a GATT server named "SLBLE" with
 * the serial service FFF0 (requests written to OUT FFF2, answers notified on IN FFF1), and the HID
 * host profile proxy. It answers the settings request (0x60) and the status request (0x20) with
 * frames carrying the request's id.
 */
public class W5TagPeer implements ShadowBluetoothDevice.BluetoothGattConnectionInterceptor {
    /** Settings body: 1 phone, arm TX LOW, disarm TX MIDDLE. */
    static final int[] SETTINGS = {0x01, 0x21};
    /** Status body: door open (byte 1 bit 3), armed + alarm (byte 2 0x48). */
    static final int[] STATUS = {0x00, 0x08, 0x48};

    final List<Integer> requests = Collections.synchronizedList(new ArrayList<>());
    /** Set once the app's GATT connection is set up here (from the thread that opened it). */
    volatile BluetoothGatt gatt;
    private BluetoothGattCharacteristic in;

    /** The HID host profile as the phone's system offers it: the tag is not yet connected. */
    public static class HidProxy implements BluetoothProfile {
        /**
         * Each handle the system hands out is its own binder connection: closing one (the app
         * does after every use) leaves the profile service up, where Robolectric's
         * closeProfileProxy would report the service gone when the closed proxy equals the
         * registered one.
         */
        @Override
        public boolean equals(Object o) {
            return false;
        }

        @Override
        public int hashCode() {
            return System.identityHashCode(this);
        }

        @Override
        public List<BluetoothDevice> getConnectedDevices() {
            return Collections.emptyList();
        }

        @Override
        public List<BluetoothDevice> getDevicesMatchingConnectionStates(int[] states) {
            return Collections.emptyList();
        }

        @Override
        public int getConnectionState(BluetoothDevice device) {
            return STATE_DISCONNECTED;
        }

        public void onServiceConnected(android.os.IBinder service) {
        }

        public void onServiceDisconnected() {
        }

        public android.bluetooth.BluetoothAdapter getAdapter() {
            return android.bluetooth.BluetoothAdapter.getDefaultAdapter();
        }
    }

    public void attach(BluetoothDevice device) {
        shadowOf(device).setGattConnectionInterceptor(this);
    }

    /** Whether the app has opened its GATT connection to the tag and this peer serves it. */
    public boolean isOpened() {
        return gatt != null;
    }

    public void connect() {
        shadowOf(gatt).notifyConnection(gatt.getDevice().getAddress());
    }

    @Override
    public void onNewGattConnection(BluetoothGatt gatt) {
        BluetoothGattService gap = new BluetoothGattService(UUID.fromString("00001800-0000-1000-8000-00805F9B34FB"),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic name = new BluetoothGattCharacteristic(BleUuid.Service.Device.NAME,
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        name.setValue("SLBLE".getBytes(Charset.forName("UTF-8")));
        gap.addCharacteristic(name);

        BluetoothGattService serial = new BluetoothGattService(BleUuid.Service.IN_OUT, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        in = new BluetoothGattCharacteristic(BleUuid.Service.InOut.IN, BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        in.addDescriptor(new BluetoothGattDescriptor(BleUuid.Descriptor.CLIENT_CHARACTERISTIC_CONFIGURATION,
                BluetoothGattDescriptor.PERMISSION_WRITE));
        serial.addCharacteristic(in);
        serial.addCharacteristic(new BluetoothGattCharacteristic(BleUuid.Service.InOut.OUT,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadowOf(gatt).addDiscoverableService(gap);
        shadowOf(gatt).addDiscoverableService(serial);

        BluetoothGattCallback app = shadowOf(gatt).getGattCallback();
        shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                // As on a phone, the result comes later, not within discoverServices() (the shadow's
                // order would run the app's whole setup before its own onConnected).
                new Handler(Looper.getMainLooper()).post(() -> app.onServicesDiscovered(g, status));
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
                app.onCharacteristicWrite(g, characteristic, status);
                if (BleUuid.Service.InOut.OUT.equals(characteristic.getUuid())) {
                    answer(g, app, characteristic.getValue());
                }
            }
        });
        this.gatt = gatt;
    }

    private void answer(BluetoothGatt g, BluetoothGattCallback app, byte[] request) {
        int id = request[0];
        int cmd = request[1] & 0xFF;
        requests.add(cmd);
        byte[] answer;
        if (cmd == 0x60) {
            answer = frame(id, 0x60, 0x01, SETTINGS);
        } else if (cmd == 0x20) {
            answer = frame(id, 0x20, 0x11, STATUS);
        } else {
            return;
        }
        // Each notification carries its own value, as the phone's stack delivers it: requests written
        // from two threads at once must not overwrite each other's answer.
        BluetoothGattCharacteristic notification = new BluetoothGattCharacteristic(in.getUuid(), in.getProperties(),
                in.getPermissions());
        notification.setValue(answer);
        app.onCharacteristicChanged(g, notification);
    }

    static byte[] frame(int id, int cmd, int parameter, int... body) {
        byte[] bytes = new byte[20];
        bytes[0] = (byte) id;
        bytes[1] = (byte) cmd;
        bytes[2] = (byte) parameter;
        for (int i = 0; i < body.length; i++) {
            bytes[3 + i] = (byte) body[i];
        }
        byte sum = 0;
        for (int i = 0; i < 19; i++) {
            sum += bytes[i];
        }
        bytes[19] = (byte) (0xFF - (sum & 0xFF));
        return bytes;
    }
}
