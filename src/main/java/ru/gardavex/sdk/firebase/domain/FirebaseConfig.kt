/*
 * Reads remote config values by key as boolean, string or long, and notifies registered listeners
 * on fetch.
 */
package ru.gardavex.sdk.firebase.domain

interface FirebaseConfig {
    interface Listener {
        fun onFetch()
    }

    fun getBoolean(key: String): Boolean

    fun getString(key: String): String

    fun getLong(key: String): Long

    fun addListener(listener: Listener)

    fun removeListener(listener: Listener)
}
