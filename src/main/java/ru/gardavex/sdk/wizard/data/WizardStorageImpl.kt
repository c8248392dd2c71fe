/*
 * Stores wizard strings in one private shared-preferences file named PREF. Each call reopens that
 * file, so set and get always work on the same store.
 */
package ru.gardavex.sdk.wizard.data

import android.content.Context

class WizardStorageImpl(val context: Context) : WizardStorage {

    /**
     * commit writes synchronously, so the returned Boolean tells whether the write reached
     * storage.
     */
    override fun set(key: String, value: String): Boolean {
        return context.getSharedPreferences(PREF, Context.MODE_PRIVATE)
                .edit()
                .putString(key, value)
                .commit()
    }

    /**
     * A key that was never set returns VALUE_EMPTY, so it looks the same as a stored VALUE_EMPTY.
     */
    override fun get(key: String): String {
        return context.getSharedPreferences(PREF, Context.MODE_PRIVATE)
                .getString(key, VALUE_EMPTY)!!
    }

    companion object {
        const val PREF = "pref_wizard"
        const val VALUE_EMPTY = ""
    }
}
