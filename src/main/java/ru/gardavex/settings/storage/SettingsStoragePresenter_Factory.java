/*
 * Supplies SettingsStoragePresenter instances from two providers, one for the storage interactor
 * and one for the UI scheduler.
 */
package ru.gardavex.settings.storage;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.gardavex.sdk.settings.storage.StorageInteractor;

import rx.Scheduler;

public final class SettingsStoragePresenter_Factory implements Factory<SettingsStoragePresenter> {
    private final Provider<StorageInteractor> storageInteractorProvider;
    private final Provider<Scheduler> uiSchedulerProvider;

    public SettingsStoragePresenter_Factory(Provider<StorageInteractor> storageInteractorProvider, Provider<Scheduler> uiSchedulerProvider) {
        this.storageInteractorProvider = storageInteractorProvider;
        this.uiSchedulerProvider = uiSchedulerProvider;
    }

    @Override
    public SettingsStoragePresenter get() {
        // Each call asks both providers again and builds a fresh presenter; the factory keeps no
        // instance of its own.
        return newInstance(this.storageInteractorProvider.get(), this.uiSchedulerProvider.get());
    }

    /**
     * Static entry point equivalent to the constructor.
     */
    public static SettingsStoragePresenter_Factory create(Provider<StorageInteractor> storageInteractorProvider, Provider<Scheduler> uiSchedulerProvider) {
        return new SettingsStoragePresenter_Factory(storageInteractorProvider, uiSchedulerProvider);
    }

    /**
     * Direct construction path for callers that already hold both dependencies and need no
     * providers.
     */
    public static SettingsStoragePresenter newInstance(StorageInteractor storageInteractor, Scheduler uiScheduler) {
        return new SettingsStoragePresenter(storageInteractor, uiScheduler);
    }
}
