/*
 * Dagger module that binds the alarm repository and the alarm interactor as singletons. The
 * repository is built from the cache store, the network client and the scheduler. The interactor
 * receives that same repository together with the device interactor, so every injection of either
 * one shares a single instance.
 */
package ru.gardavex.sdk.settings.alarm

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import ru.gardavex.core.cache.CacheStore
import ru.gardavex.sdk.device.domain.DeviceInteractor
import ru.gardavex.sdk.settings.alarm.data.AlarmRepositoryImpl
import ru.gardavex.sdk.settings.alarm.domain.AlarmInteractor
import ru.gardavex.sdk.settings.alarm.domain.AlarmInteractorImpl
import ru.gardavex.sdk.settings.alarm.domain.AlarmRepository
import ru.gardavex.slnet.api.SlnetClient

import rx.Scheduler

@Module
internal class AlarmModule {

    @Provides
    @Singleton
    fun provideAlarmRepository(
        cacheStore: CacheStore,
        slnetClient: SlnetClient,
        scheduler: Scheduler,
    ): AlarmRepository {
        return AlarmRepositoryImpl(cacheStore, slnetClient, scheduler)
    }

    /**
     * Takes the AlarmRepository bound above, not a fresh instance.
     */
    @Provides
    @Singleton
    fun provideAlarmInteractor(
        deviceInteractor: DeviceInteractor,
        repository: AlarmRepository,
    ): AlarmInteractor {
        return AlarmInteractorImpl(deviceInteractor, repository)
    }
}
