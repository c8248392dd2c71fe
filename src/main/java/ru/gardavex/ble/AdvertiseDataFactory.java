/*
 * Builds BLE advertising data that carries the device name and one service UUID for each given
 * GATT service, in list order; an empty list yields data with the name alone.
 */
package ru.gardavex.ble;

import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.AdvertiseData;
import android.os.ParcelUuid;

import java.util.List;

public class AdvertiseDataFactory {

	public static AdvertiseData createAdvertiseData(List<BluetoothGattService> services) {
        AdvertiseData.Builder builder = new AdvertiseData.Builder().setIncludeDeviceName(true);
        for (BluetoothGattService service : services) {
            builder.addServiceUuid(new ParcelUuid(service.getUuid()));
        }
        return builder.build();
    }
}
