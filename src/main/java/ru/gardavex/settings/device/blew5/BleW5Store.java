/*
 * Keeps two BLE W5 values, an activated flag and a device address, in one private
 * SharedPreferences file named by BLE_W5, through static getters and setters.
 */
package ru.gardavex.settings.device.blew5;

import android.content.Context;
import android.content.SharedPreferences;

public class BleW5Store {

    public static final String BLE_W5 = "ble_w5";
    public static final String BLE_W5_ACTIVATED = "ble_w5_activated";
    public static final String BLE_W5_DEVICE_ADDRESS = "ble_w5_device_address";

    /**
     * All four methods are static synchronized on the same class, so within one process they never
     * run at the same time.
     */
    public static synchronized void setActivated(boolean activated, Context context) {
        SharedPreferences sp = context.getSharedPreferences(BLE_W5, Context.MODE_PRIVATE);
        // commit() writes synchronously on the calling thread, and its boolean result is dropped,
        // so a failed write goes unreported.
        sp.edit().putBoolean(BLE_W5_ACTIVATED, activated).commit();
    }

    public static synchronized boolean isActivated(Context context) {
        SharedPreferences sp = context.getSharedPreferences(BLE_W5, Context.MODE_PRIVATE);
        // Returns false until setActivated has stored a value; likewise getDeviceBleW5Address
        // returns null when no address is stored.
        return sp.getBoolean(BLE_W5_ACTIVATED, false);
    }

    public static synchronized void setDeviceBleW5Address(String address, Context context) {
        SharedPreferences sp = context.getSharedPreferences(BLE_W5, Context.MODE_PRIVATE);
        sp.edit().putString(BLE_W5_DEVICE_ADDRESS, address).commit();
    }

    public static synchronized String getDeviceBleW5Address(Context context) {
        SharedPreferences sp = context.getSharedPreferences(BLE_W5, Context.MODE_PRIVATE);
        return sp.getString(BLE_W5_DEVICE_ADDRESS, null);
    }
}
