/*
 * Exposes the push token, starts its registration, renewal and deletion, and reads remote config
 * values by key.
 */
package ru.gardavex.sdk.firebase.domain

import rx.Observable

interface FirebaseManager {
    val config: FirebaseConfig

    fun getToken(): Observable<String>

    fun register()

    fun renew(token: String)

    fun delete()

    fun getBoolean(key: String): Boolean

    fun getString(key: String): String

    fun getLong(key: String): Long
}
