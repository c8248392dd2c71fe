/*
 * Keeps a two-way mapping between a device id and an address in a private preferences file. Each
 * direction has its own key, built from a prefix plus the other value. setActive writes both keys
 * in one commit and removeActive deletes both, so the two lookups agree only when callers pass
 * matching pairs.
 */
package ru.gardavex.app;

import android.content.Context;
import android.content.SharedPreferences;

import ru.gardavex.W5Store;

public class W5StoreImpl implements W5Store {

    private static final String PREF = "starline_w5";
    private static final String KEY_ACTIVE_DEVICE_ID = "active_device_id_";
    private static final String KEY_ACTIVE_ADDRESS = "active_address_";
    private final Context context;

    public W5StoreImpl(Context context) {
        this.context = context;
    }

    @Override
    public String getActiveAddress(Long deviceId) {
        if (deviceId == null) {
            return null;
        }
        SharedPreferences pref = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        // For example, device 7 reads the key formed by the device-id prefix followed by 7.
        return pref.getString(KEY_ACTIVE_DEVICE_ID + deviceId, null);
    }

    @Override
    public Long getActiveDeviceId(String address) {
        SharedPreferences pref = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        // -1 stands for no stored entry and is returned as null.
        long deviceId = pref.getLong(KEY_ACTIVE_ADDRESS + address, -1);
        return deviceId == -1 ? null : deviceId;
    }

    @Override
    public boolean setActive(Long deviceId, String address) {
        SharedPreferences pref = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        // Returns commit()'s result, so false means the pair was not written to storage.
        return pref.edit()
                .putString(KEY_ACTIVE_DEVICE_ID + deviceId, address)
                .putLong(KEY_ACTIVE_ADDRESS + address, deviceId)
                .commit();
    }

    @Override
    public boolean removeActive(Long deviceId, String address) {
        SharedPreferences pref = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        return pref.edit()
                .remove(KEY_ACTIVE_DEVICE_ID + deviceId)
                .remove(KEY_ACTIVE_ADDRESS + address)
                .commit();
    }

    @Override
    public boolean clear() {
        SharedPreferences pref = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        return pref.edit().clear().commit();
    }
}
