/*
 * Reads and clears the local database and the cache, reporting each size as an Observable of Long.
 */
package ru.gardavex.sdk.settings.storage

import rx.Observable

interface StorageInteractor {
    fun getLocalDatabaseSize(): Observable<Long>
    fun getCacheSize(): Observable<Long>
    fun clearLocalDatabase(): Observable<Long>
    fun clearCache(): Observable<Long>
}
