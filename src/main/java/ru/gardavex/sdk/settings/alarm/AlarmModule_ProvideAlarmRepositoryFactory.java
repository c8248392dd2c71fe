/*
 * Builds AlarmRepository objects for Dagger by delegating to AlarmModule.provideAlarmRepository
 * with a cache store, an SlnetClient and an RxJava Scheduler. Each get() pulls one value from each
 * of the three providers, in that order, and hands them to the static provideAlarmRepository,
 * which returns what the module method builds. The static method can also be called directly with
 * ready values, bypassing the providers.
 */
package ru.gardavex.sdk.settings.alarm;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.gardavex.core.cache.CacheStore;
import ru.gardavex.sdk.settings.alarm.domain.AlarmRepository;
import ru.gardavex.slnet.api.SlnetClient;

import rx.Scheduler;

/**
 * A creator of {@link AlarmRepository} instances.
 */
@SuppressWarnings({"unused", "Duplicates"})
public final class AlarmModule_ProvideAlarmRepositoryFactory implements Factory<AlarmRepository> {
    private final AlarmModule module;
    private final Provider<CacheStore> cacheStoreProvider;
    private final Provider<SlnetClient> slnetClientProvider;
    // Supplies the Scheduler passed to the repository; which thread or pool it stands for is
    // decided by whoever binds this provider.
    private final Provider<Scheduler> schedulerProvider;

    public AlarmModule_ProvideAlarmRepositoryFactory(AlarmModule module,
                                                     Provider<CacheStore> cacheStoreProvider,
                                                     Provider<SlnetClient> slnetClientProvider,
                                                     Provider<Scheduler> schedulerProvider) {
        this.module = module;
        this.cacheStoreProvider = cacheStoreProvider;
        this.slnetClientProvider = slnetClientProvider;
        this.schedulerProvider = schedulerProvider;
    }

    @Override
    public AlarmRepository get() {
        return provideAlarmRepository(module, cacheStoreProvider.get(), slnetClientProvider.get(), schedulerProvider.get());
    }

    // Static creator equivalent to the constructor, used when wiring the factory.
    public static AlarmModule_ProvideAlarmRepositoryFactory create(AlarmModule module,
                                                                   Provider<CacheStore> cacheStoreProvider,
                                                                   Provider<SlnetClient> slnetClientProvider,
                                                                   Provider<Scheduler> schedulerProvider) {
        return new AlarmModule_ProvideAlarmRepositoryFactory(module, cacheStoreProvider, slnetClientProvider, schedulerProvider);
    }

    public static AlarmRepository provideAlarmRepository(AlarmModule alarmModule,
                                                         CacheStore cacheStore,
                                                         SlnetClient slnetClient,
                                                         Scheduler scheduler) {
        // A null result from the module method is rejected with a NullPointerException instead of
        // being returned.
        return Preconditions.checkNotNullFromProvides(alarmModule.provideAlarmRepository(cacheStore, slnetClient, scheduler));
    }
}
