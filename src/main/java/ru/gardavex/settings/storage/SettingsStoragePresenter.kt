/*
 * Queries and clears the local database and the cache through the storage interactor, then
 * forwards each resulting size to the attached view. Every request is observed on the injected UI
 * scheduler so the view is updated there. Each subscription is handed to the base presenter under
 * its own id constant. Failures are only logged, so the view keeps its previous size.
 */
package ru.gardavex.settings.storage

import javax.inject.Inject

import ru.gardavex.core.mvp.BaseMvpPresenter
import ru.gardavex.log.SLog
import ru.gardavex.sdk.settings.storage.StorageInteractor

import rx.Scheduler

class SettingsStoragePresenter @Inject constructor(
        private var storageInteractor: StorageInteractor,
        private val uiScheduler: Scheduler
) : BaseMvpPresenter<SettingsStorageView>() {

    companion object {
        private const val TAG = "StoragePresenter"
        /**
         * Keys for the subscriptions passed to add, one per operation.
         */
        private const val ID_DB_SIZE = 1
        private const val ID_CACHE_SIZE = 2

        private const val ID_CLEAR_DB = 3
        private const val ID_CLEAR_CACHE = 4
    }

    /**
     * Both sizes are fetched on every attach, so the screen refreshes whenever a view attaches.
     */
    override fun attachView(view: SettingsStorageView) {
        super.attachView(view)

        getLocalDbSize()
        getCacheSize()
    }

    fun getLocalDbSize() {
        add(ID_DB_SIZE, storageInteractor.getLocalDatabaseSize()
                .observeOn(uiScheduler)
                .subscribe(
                        { view.showLocalDbSize(it) },
                        { SLog.e(TAG, "[getLocalDbSize] failed: %s", it) }
                ))
    }

    fun getCacheSize() {
        add(ID_CACHE_SIZE, storageInteractor.getCacheSize()
                .observeOn(uiScheduler)
                .subscribe(
                        { view.showCacheSize(it) },
                        { SLog.e(TAG, "[getCacheSize] failed: %s", it) }
                ))
    }

    /**
     * The value emitted after clearing is shown directly as the new database size, with no
     * separate size query.
     */
    fun clearLocalDb() {
        add(ID_CLEAR_DB, storageInteractor.clearLocalDatabase()
                .observeOn(uiScheduler)
                .subscribe(
                        { view.showLocalDbSize(it) },
                        { SLog.e(TAG, "[clearLocalDb] failed: %s", it) }
                ))
    }

    fun clearCache() {
        add(ID_CLEAR_CACHE, storageInteractor.clearCache()
                .observeOn(uiScheduler)
                .subscribe(
                        { view.showCacheSize(it) },
                        { SLog.e(TAG, "[clearCache] failed: %s", it) }
                ))
    }
}
