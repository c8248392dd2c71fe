/*
 * Runs size reads and clearing for the local database and the cache on the supplied scheduler,
 * using defer so that no blocking work starts before subscription. The database side goes through
 * the DAO manager and the cache side through the cache store. The clear operations emit the size
 * measured right after clearing, not the amount freed.
 */
package ru.gardavex.sdk.settings.storage

import ru.gardavex.core.cache.CacheStore
import ru.gardavex.slnet.dao.SlnetDaoManager
import rx.Observable
import rx.Scheduler

class StorageInteractorImpl(
    private val cacheStore: CacheStore,
    private val daoManager: SlnetDaoManager,
    private val scheduler: Scheduler
) : StorageInteractor {

    override fun getLocalDatabaseSize(): Observable<Long> =
        Observable
            .defer { Observable.just(daoManager.size()) }
            .subscribeOn(scheduler)

    override fun getCacheSize(): Observable<Long> =
        Observable
            .defer { Observable.just(cacheStore.size()) }
            .subscribeOn(scheduler)

    override fun clearLocalDatabase(): Observable<Long> =
        Observable
            .defer {
                // The event table is cleared before the track table; if the first clear throws,
                // the second is skipped and the error reaches the subscriber.
                daoManager.eventDAO().clear()
                daoManager.trackDAO().clear()
                Observable.just(daoManager.size())
            }
            .subscribeOn(scheduler)

    override fun clearCache(): Observable<Long> =
        Observable
            .defer {
                cacheStore.clear()
                Observable.just(cacheStore.size())
            }
            .subscribeOn(scheduler)
}
