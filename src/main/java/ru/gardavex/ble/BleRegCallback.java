package ru.gardavex.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

/**
 * Callback of the REG mode: the alarm unit writes the registration result to the app id
 * characteristic (D504). A single byte 1 registers the serial in {@link TagStore}; any other single
 * byte leaves it unregistered. TagManager then reads TagStore on disconnect to finish the
 * registration.
 */
public abstract class BleRegCallback extends BleCallback {

    private static final String UUID_APP_ID = "0000D504-0000-1000-8000-00805F9B34FB";

    protected Context context;

    public BleRegCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onCharacteristicWriteRequest(BluetoothDevice device, String serial, int requestId,
                                             BluetoothGattCharacteristic characteristic, boolean preparedWrite,
                                             boolean responseNeeded, int offset, byte[] value) {
        if (!UUID_APP_ID.equalsIgnoreCase(characteristic.getUuid().toString())) {
            return;
        }
        if (value != null && value.length == 1 && value[0] == 1 && serial != null) {
            TagStore.getInstance(context).addRegistered(serial);
        }
    }
}
