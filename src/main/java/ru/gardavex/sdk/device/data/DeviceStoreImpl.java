/*
 * Persists device settings in a private SharedPreferences file: the selected device id, a
 * connection recovery flag, and per-device timestamps of the last balance and info updates. Every
 * write uses commit(), so it runs synchronously and returns whether the change reached storage.
 * The getters and setters are synchronized on the instance.
 */
package ru.gardavex.sdk.device.data;

import android.content.Context;
import android.content.SharedPreferences;

import ru.gardavex.core.ble.HidUtil;

public class DeviceStoreImpl implements DeviceStore {

    private static final String PREFS = "prefs_device";

    private static final String KEY_SELECTED = "key_selected";

    private static final String KEY_CONNECTION_RECOVERY = "key_connection_recovery";
    /**
     * Prefixes to which a device id is appended, giving one key per device; for example, device 7
     * maps to key_balance_last_update_7.
     */
    private static final String KEY_BALANCE_LAST_UPDATE = "key_balance_last_update_";
    private static final String KEY_INFO_UPDATE_UPDATE = "key_info_last_update_";

    private final SharedPreferences preferences;

    public DeviceStoreImpl(Context context) {
        preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public synchronized boolean setSelected(Long deviceId) {
        // -1 marks "no selection" and getSelected maps it back to null, so a device whose real id
        // is -1 cannot be kept as selected.
        Long id = deviceId == null ? -1L : deviceId;
        return preferences.edit()
                .putLong(KEY_SELECTED, id)
                .commit();
    }

    @Override
    public synchronized Long getSelected() {
        long id = preferences.getLong(KEY_SELECTED, -1);
        return id == -1 ? null : id;
    }

    @Override
    public synchronized boolean setConnectionRecoveryEnabled(boolean enabled) {
        return preferences.edit()
                .putBoolean(KEY_CONNECTION_RECOVERY, enabled)
                .commit();
    }

    @Override
    public synchronized boolean isConnectionRecoveryEnabled() {
        // Until a value has been saved, the default comes from
        // HidUtil.hasConnectionRecoveryIssues(); a saved value always takes precedence.
        boolean enabled = HidUtil.hasConnectionRecoveryIssues();
        return preferences.getBoolean(KEY_CONNECTION_RECOVERY, enabled);
    }

    @Override
    public synchronized boolean setBalanceLastUpdate(Long deviceId, Long time) {
        return preferences.edit()
                .putLong(KEY_BALANCE_LAST_UPDATE + deviceId, time)
                .commit();
    }

    @Override
    public synchronized long getBalanceLastUpdate(Long deviceId) {
        // Returns 0 when no time was stored for this device.
        return preferences.getLong(KEY_BALANCE_LAST_UPDATE + deviceId, 0L);
    }

    @Override
    public synchronized boolean setInfoLastUpdate(Long deviceId, Long time) {
        return preferences.edit()
                .putLong(KEY_INFO_UPDATE_UPDATE + deviceId, time)
                .commit();
    }

    @Override
    public synchronized long getInfoLastUpdate(Long deviceId) {
        return preferences.getLong(KEY_INFO_UPDATE_UPDATE + deviceId, 0L);
    }

    @Override
    public boolean clear() {
        // Removes every key in the file, including the selection and all per-device timestamps.
        return preferences.edit().clear().commit();
    }

}
