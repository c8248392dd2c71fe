package ru.gardavex.ble.s6;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

/**
 * The S6 pairings: per module address, the app id that the module accepted at registration and
 * that the app logs in with.
 */
public class DeviceStore {
    private static final String PREF = "starline_s6";
    private static final String KEY_APP_ID = "app_id_";

    private final Context context;

    public DeviceStore(Context context) {
        this.context = context;
    }

    public boolean setAppId(String address, byte[] appId) {
        return prefs().edit().putString(KEY_APP_ID + address, Base64.encodeToString(appId, Base64.NO_WRAP)).commit();
    }

    /**
     * Null when the module is not registered with this phone.
     */
    public byte[] getAppId(String address) {
        String stored = prefs().getString(KEY_APP_ID + address, null);
        return stored == null ? null : Base64.decode(stored, Base64.NO_WRAP);
    }

    public boolean isRegistered(String address) {
        return prefs().contains(KEY_APP_ID + address);
    }

    public boolean remove(String address) {
        return prefs().edit().remove(KEY_APP_ID + address).commit();
    }

    public boolean clear() {
        return prefs().edit().clear().commit();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
    }
}
