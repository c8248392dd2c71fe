/*
 * Answers capability questions about Bluetooth and Bluetooth Low Energy on the current device.
 * Each check combines the platform version, the package manager's feature flags and the default
 * BluetoothAdapter, and returns false at the first test that fails.
 */
package ru.gardavex.ble.util;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class BluetoothUtil {

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean isBleSupported(Context context) {
        // BLE APIs first appear in JELLY_BEAN_MR2 (API 18), so any older platform reports no
        // support without asking the package manager.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return false;
        }
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            return false;
        }
        return true;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static boolean isBleAdvertisingSupported(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            return false;
        }
        // Advertising needs more than the BLE feature flag: it also needs an adapter,
        // multi-advertisement support and a non-null advertiser, checked in that order.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            return false;
        }
        if (!bluetoothAdapter.isMultipleAdvertisementSupported()) {
            return false;
        }
        if (bluetoothAdapter.getBluetoothLeAdvertiser() == null) {
            return false;
        }
        return true;
    }

    public static boolean isBluetoothSupported(Context context) {
        // The context parameter is not used; a null default adapter means the device has no
        // Bluetooth.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        return bluetoothAdapter != null;
    }

    public static boolean isBluetoothEnabled(Context context) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

}
