/*
 * Keeps the shown flag for the default alarm as one boolean in a private SharedPreferences file.
 * The flag reads false until it is marked.
 */
package ru.gardavex.settings.device.alarm

import android.content.Context

private const val SHARED_PREFERENCE_NAME = "SettingsAlarm"
private const val DEFAULT_ALARM_ACTIVATED = "firstTimeActivated"

class AlarmStorageImpl(private val context: Context) : AlarmStorage {
    /**
     * The preferences are opened on first use, not when the object is built.
     */
    private val sharedPreference by lazy {
        context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE)
    }

    override fun markDefaultAlarmShown() {
        // `apply` writes asynchronously, but a read right after it in the same process already
        // sees true.
        sharedPreference.edit()
            .putBoolean(DEFAULT_ALARM_ACTIVATED, true)
            .apply()
    }

    override fun isDefaultAlarmShown(): Boolean {
        return sharedPreference.getBoolean(DEFAULT_ALARM_ACTIVATED, false)
    }
}
