/*
 * Persists device settings in a private SharedPreferences file. Two settings layouts, V1 and V2,
 * are supported, and a stored version key records which layout was last saved. getSettingsInfo
 * uses that key to choose the keys and the builder to read with. Mobile count and slave tag mode
 * share keys across both layouts, while the arm and disarm levels use separate keys per version.
 * Transmit power is stored on its own and is not part of either layout.
 */
package ru.gardavex.ble.w5;

import android.content.Context;
import android.content.SharedPreferences;

import ru.gardavex.ble.w5.api.model.SettingsInfo;
import ru.gardavex.ble.w5.api.model.SettingsInfoV1;
import ru.gardavex.ble.w5.api.model.SettingsInfoV2;

public class SettingsStoreImpl implements SettingsStore {

    /**
     * The version key decides the read path. Leftover keys from the other layout stay in the file
     * but are ignored.
     */
    private static final String KEY_VERSION = "key_version";
    private static final String KEY_SLAVE_TAG_MODE = "key_slave_tag_mode";
    private static final String KEY_MOBILE_COUNT = "key_mobile_count";
    private static final String KEY_ARM_TX_LEVEL_V1 = "key_arm_tx_level_v1";
    private static final String KEY_DISARM_TX_LEVEL_V1 = "key_disarm_tx_level_v1";
    private static final String KEY_ARM_TX_LEVEL_V2 = "key_arm_tx_level_v2";
    private static final String KEY_DISARM_TX_LEVEL_V2 = "key_disarm_tx_level_v2";
    private static final String KEY_TX_POWER = "key_tx_power";
    private static final int VERSION_1 = 1;
    private static final int VERSION_2 = 2;
    private static final String PREF = "pref_w5";
    private final Context context;

    public SettingsStoreImpl(Context context) {
        this.context = context;
    }

    @Override
    public boolean setSettingsInfo(SettingsInfo settingsInfo) {
        SharedPreferences sp = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        if (settingsInfo instanceof SettingsInfoV1) {
            SettingsInfoV1 si = (SettingsInfoV1) settingsInfo;
            // V1 levels are saved by their name string. commit() writes synchronously and returns
            // whether the write succeeded.
            return sp.edit()
                    .putInt(KEY_VERSION, VERSION_1)
                    .putInt(KEY_MOBILE_COUNT, si.getMobileCount())
                    .putString(KEY_ARM_TX_LEVEL_V1, si.getArmTxLevel().getName())
                    .putString(KEY_DISARM_TX_LEVEL_V1, si.getDisarmTxLevel().getName())
                    .putBoolean(KEY_SLAVE_TAG_MODE, si.isSlaveTagModeEnabled())
                    .commit();
        }
        if (settingsInfo instanceof SettingsInfoV2) {
            SettingsInfoV2 si = (SettingsInfoV2) settingsInfo;
            return sp.edit()
                    .putInt(KEY_VERSION, VERSION_2)
                    .putInt(KEY_MOBILE_COUNT, si.getMobileCount())
                    .putInt(KEY_ARM_TX_LEVEL_V2, si.getArmTxLevel())
                    .putInt(KEY_DISARM_TX_LEVEL_V2, si.getDisarmTxLevel())
                    .putBoolean(KEY_SLAVE_TAG_MODE, si.isSlaveTagModeEnabled())
                    .commit();
        }
        // Any other SettingsInfo type, or null, is not stored, and the method reports false.
        return false;
    }

    @Override
    public SettingsInfo getSettingsInfo() {
        SharedPreferences sp = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        // With no saved settings the version reads as -1, matches neither layout, and the method
        // returns null.
        int version = sp.getInt(KEY_VERSION, -1);
        if (version == VERSION_1) {
            return new SettingsInfoV1.Builder()
                    .setMobileCount(getMobileCount())
                    .setArmTxLevel(getArmTxLevel())
                    .setDisarmTxLevel(getDisarmTxLevel())
                    .setSlaveTagModeEnabled(isSlaveTagModeEnabled())
                    .build();
        }
        if (version == VERSION_2) {
            return new SettingsInfoV2.Builder()
                    .setMobileCount(getMobileCount())
                    .setArmTxLevel(getArmTxLevelV2())
                    .setDisarmTxLevel(getDisarmTxLevelV2())
                    .setSlaveTagModeEnabled(isSlaveTagModeEnabled())
                    .build();
        }
        return null;
    }

    private boolean isSlaveTagModeEnabled() {
        SharedPreferences sp = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        return sp.getBoolean(KEY_SLAVE_TAG_MODE, false);
    }

    public int getTxPower() {
        SharedPreferences sp = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        // Transmit power is stored as a string. The default "4" is used when nothing has been
        // saved, and a non-numeric stored string would make parseInt throw.
        return Integer.parseInt(sp.getString(KEY_TX_POWER, "4"));
    }

    @Override
    public boolean setTxPower(int txPower) {
        SharedPreferences sp = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        return sp.edit().putString(KEY_TX_POWER, String.valueOf(txPower)).commit();
    }

    private int getMobileCount() {
        SharedPreferences sp = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        return sp.getInt(KEY_MOBILE_COUNT, 0);
    }

    private SettingsInfoV1.TxLevel getArmTxLevel() {
        SharedPreferences sp = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        // When the key is missing, "off" is passed to TxLevel.find.
        return SettingsInfoV1.TxLevel.find(sp.getString(KEY_ARM_TX_LEVEL_V1, "off"));
    }

    private int getArmTxLevelV2() {
        SharedPreferences sp = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        // -1 marks a V2 level that was never saved.
        return sp.getInt(KEY_ARM_TX_LEVEL_V2, -1);
    }

    private SettingsInfoV1.TxLevel getDisarmTxLevel() {
        SharedPreferences sp = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        return SettingsInfoV1.TxLevel.find(sp.getString(KEY_DISARM_TX_LEVEL_V1, "off"));
    }

    private int getDisarmTxLevelV2() {
        SharedPreferences sp = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        return sp.getInt(KEY_DISARM_TX_LEVEL_V2, -1);
    }


    @Override
    public boolean clear() {
        SharedPreferences sp = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        // Clearing removes every key, including the version and transmit power. After this,
        // getSettingsInfo returns null and getTxPower returns 4.
        return sp.edit().clear().commit();
    }
}
