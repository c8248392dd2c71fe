/*
 * Stores BLE-related settings as key-value pairs in one private SharedPreferences file,
 * "FileBleSetting", through static getters and setters that look the file up on every call.
 * setSettingsInfo and getSettingsInfo move a SettingsInfoV1 in and out as four stored values:
 * mobile count, arm and disarm TX levels, and slave tag mode. The other flags and thresholds are
 * read and written one by one. Writes use apply(), which updates the in-memory values at once and
 * saves to disk in the background, so a read right after a set sees the new value.
 */
package ru.gardavex.ble.w5;

import android.content.Context;

import ru.gardavex.ble.w5.api.model.SettingsInfo;
import ru.gardavex.ble.w5.api.model.SettingsInfoV1;

public class SettingsManager {

    /**
     * Ten values falling from -58 to -85 in steps of 3.
     */
    public static final int[] threshold_array = {-58, -61, -64, -67, -70, -73, -76, -79,
                                                 -82, -85};

    /**
     * Any other SettingsInfo type is ignored without error, and so is null, since instanceof is
     * false for null. Each field goes through its own setter, so four separate apply calls are
     * made.
     */
    public static void setSettingsInfo(Context context, SettingsInfo info) {
        if (!(info instanceof SettingsInfoV1)) {
            return;
        }
        SettingsInfoV1 settingsInfo = (SettingsInfoV1) info;
        setMobileCount(context, settingsInfo.getMobileCount());
        setArmTxLevel(context, settingsInfo.getArmTxLevel());
        setDisarmTxLevel(context, settingsInfo.getDisarmTxLevel());
        setSlaveTagModeEnabled(context, settingsInfo.isSlaveTagModeEnabled());
    }

    /**
     * Reads back the same four values that setSettingsInfo writes. Defaults fill in any that were
     * never stored: count 0, both levels from "off", slave tag mode false.
     */
    public static SettingsInfoV1 getSettingsInfo(Context context) {
        return new SettingsInfoV1.Builder()
                .setMobileCount(getMobileCount(context))
                .setArmTxLevel(getArmTxLevel(context))
                .setDisarmTxLevel(getDisarmTxLevel(context))
                .setSlaveTagModeEnabled(isSlaveTagModeEnabled(context))
                .build();
    }

    public static boolean getAutoConnectOnDisconnect(Context context) {
        return context.getSharedPreferences("FileBleSetting", Context.MODE_PRIVATE).getBoolean("KeyAutoConnect",
                false);
    }

    public static boolean getAutoScroll(Context context) {
        return context.getSharedPreferences("FileBleSetting", Context.MODE_PRIVATE).getBoolean("KeyAutoScroll", false);
    }

    public static boolean isSlaveTagModeEnabled(Context context) {
        return context.getSharedPreferences("FileBleSetting", Context.MODE_PRIVATE).getBoolean("KeySlaveTag", false);
    }

    public static void setSlaveTagModeEnabled(Context context, boolean checked) {
        context.getSharedPreferences("FileBleSetting", Context.MODE_PRIVATE).edit()
                .putBoolean("KeySlaveTag", checked).apply();
    }

    public static boolean getKeylessArm(Context context) {
        return context.getSharedPreferences("FileBleSetting", Context.MODE_PRIVATE).getBoolean("KeylessArm", false);
    }

    public static boolean getKeylessDisarm(Context context) {
        return context.getSharedPreferences("FileBleSetting", Context.MODE_PRIVATE).getBoolean("KeylessDisarm", false);
    }

    /**
     * The power is kept as a string and parsed on each read. With nothing stored, the default "4"
     * gives 4, and a stored value that is not a whole number makes parseInt throw
     * NumberFormatException.
     */
    public static int getTxPower(Context context) {
        String stored = context.getSharedPreferences("FileBleSetting", Context.MODE_PRIVATE).getString("KeyTxPower", "4");
        return Integer.parseInt(stored);
    }

    /**
     * Writes the decimal string form, so 8 becomes "8", which getTxPower parses back to 8.
     */
    public static void setTxPower(Context context, int txPower) {
        context.getSharedPreferences("FileBleSetting", Context.MODE_PRIVATE).edit()
                .putString("KeyTxPower", String.valueOf(txPower)).apply();
    }

    public static void setKeylessArm(Context context, boolean status) {
        context.getSharedPreferences("FileBleSetting", Context.MODE_PRIVATE).edit().putBoolean("KeylessArm", status)
                .apply();
    }

    public static void setKeylessDisarm(Context context, boolean status) {
        context.getSharedPreferences("FileBleSetting", Context.MODE_PRIVATE).edit().putBoolean("KeylessDisarm", status)
                .apply();
    }

    /**
     * Returns 0 when the key has never been written; the arm and disarm thresholds below use their
     * own keys with the same default.
     */
    public static int getKeyLessThreshold(Context context) {
        return context.getSharedPreferences("FileBleSetting", Context.MODE_PRIVATE).getInt("KeyLessThreshold", 0);
    }

    public static int getKeyLessArmThreshold(Context context) {
        return context.getSharedPreferences("FileBleSetting", Context.MODE_PRIVATE).getInt("KeyLessArmThreshold", 0);
    }

    public static void setKeyLessArmThreshold(Context context, int threshold) {
        context.getSharedPreferences("FileBleSetting", Context.MODE_PRIVATE).edit()
                .putInt("KeyLessArmThreshold", threshold).apply();
    }

    public static int getKeyLessDisarmThreshold(Context context) {
        return context.getSharedPreferences("FileBleSetting", Context.MODE_PRIVATE).getInt("KeyLessDisarmThreshold", 0);
    }

    public static void setKeyLessDisarmThreshold(Context context, int threshold) {
        context.getSharedPreferences("FileBleSetting", Context.MODE_PRIVATE).edit()
                .putInt("KeyLessDisarmThreshold", threshold).apply();
    }

    public static int getMobileCount(Context context) {
        return context.getSharedPreferences("FileBleSetting", Context.MODE_PRIVATE).getInt("MobileNumber", 0);
    }

    public static void setMobileCount(Context context, int count) {
        context.getSharedPreferences("FileBleSetting", Context.MODE_PRIVATE).edit()
                .putInt("MobileNumber", count).apply();
    }

    public static SettingsInfoV1.TxLevel getArmTxLevel(Context context) {
        final String value = context.getSharedPreferences("FileBleSetting", Context.MODE_PRIVATE).
                getString("arm_tx_level", "off");
        // Only the level's name is stored. It is matched back to a TxLevel by
        // SettingsInfoV1.TxLevel.find.
        return SettingsInfoV1.TxLevel.find(value);
    }

    /**
     * txLevel must not be null, since its name is read; getArmTxLevel turns that name back into a
     * level.
     */
    public static void setArmTxLevel(Context context, SettingsInfoV1.TxLevel txLevel) {
        context.getSharedPreferences("FileBleSetting", Context.MODE_PRIVATE).edit()
                .putString("arm_tx_level", txLevel.getName()).apply();
    }

    /**
     * Same scheme as the arm level, kept under a separate key with the same "off" default.
     */
    public static SettingsInfoV1.TxLevel getDisarmTxLevel(Context context) {
        final String value = context.getSharedPreferences("FileBleSetting", Context.MODE_PRIVATE).
                getString("disarm_tx_level", "off");
        return SettingsInfoV1.TxLevel.find(value);
    }

    public static void setDisarmTxLevel(Context context, SettingsInfoV1.TxLevel txLevel) {
        context.getSharedPreferences("FileBleSetting", Context.MODE_PRIVATE).edit()
                .putString("disarm_tx_level", txLevel.getName()).apply();
    }

    /**
     * Removes every key in the file, not only the four in SettingsInfoV1, so all getters return
     * their defaults afterwards.
     */
    public static void clear(Context context) {
        context.getSharedPreferences("FileBleSetting", Context.MODE_PRIVATE).edit().clear().apply();
    }
}
