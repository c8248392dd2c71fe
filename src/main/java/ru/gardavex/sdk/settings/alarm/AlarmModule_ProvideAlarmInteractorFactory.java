/*
 * Builds AlarmInteractor objects for Dagger by delegating to AlarmModule.provideAlarmInteractor.
 * It keeps providers rather than resolved values, so each get() asks both providers for a device
 * interactor and a repository at that moment and passes them to the static provideAlarmInteractor.
 * No instance is cached here, so whether repeated calls share objects depends on the providers it
 * was given.
 */
package ru.gardavex.sdk.settings.alarm;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.gardavex.sdk.device.domain.DeviceInteractor;
import ru.gardavex.sdk.settings.alarm.domain.AlarmInteractor;
import ru.gardavex.sdk.settings.alarm.domain.AlarmRepository;

/**
 * A creator of {@link AlarmInteractor} instances.
 */
@SuppressWarnings({"unused", "Duplicates"})
public final class AlarmModule_ProvideAlarmInteractorFactory implements Factory<AlarmInteractor> {
    private final AlarmModule module;
    private final Provider<DeviceInteractor> deviceInteractorProvider;
    private final Provider<AlarmRepository> repositoryProvider;

    public AlarmModule_ProvideAlarmInteractorFactory(AlarmModule module,
                                                     Provider<DeviceInteractor> deviceInteractorProvider,
                                                     Provider<AlarmRepository> repositoryProvider) {
        this.module = module;
        this.deviceInteractorProvider = deviceInteractorProvider;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public AlarmInteractor get() {
        // Dependencies are fetched in the module method's parameter order; a provider that throws
        // makes get() fail before the module is called.
        return provideAlarmInteractor(module, deviceInteractorProvider.get(), repositoryProvider.get());
    }

    public static AlarmModule_ProvideAlarmInteractorFactory create(AlarmModule module,
                                                                   Provider<DeviceInteractor> deviceInteractorProvider,
                                                                   Provider<AlarmRepository> repositoryProvider) {
        return new AlarmModule_ProvideAlarmInteractorFactory(module, deviceInteractorProvider, repositoryProvider);
    }

    public static AlarmInteractor provideAlarmInteractor(AlarmModule alarmModule,
                                                         DeviceInteractor deviceInteractor,
                                                         AlarmRepository alarmRepository) {
        // checkNotNullFromProvides throws a NullPointerException if the module method returns
        // null, so callers never receive null from this factory.
        return Preconditions.checkNotNullFromProvides(alarmModule.provideAlarmInteractor(deviceInteractor, alarmRepository));
    }
}
