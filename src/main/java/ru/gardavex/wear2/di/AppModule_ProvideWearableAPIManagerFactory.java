/*
 * Dagger factory for AppModule.provideWearableAPIManager, which builds a new
 * WearableAPIManagerImpl on each get; DaggerAppComponent wraps this factory in DoubleCheck, so
 * getWearableAPI always returns the first one. The static method rejects a null result.
 */
package ru.gardavex.wear2.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.gardavex.wear2.auth.WearableAPIManager;

public final class AppModule_ProvideWearableAPIManagerFactory implements Factory<WearableAPIManager> {
    private final AppModule module;

    public AppModule_ProvideWearableAPIManagerFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public WearableAPIManager get() {
        return provideWearableAPIManager(module);
    }

    public static AppModule_ProvideWearableAPIManagerFactory create(AppModule module) {
        return new AppModule_ProvideWearableAPIManagerFactory(module);
    }

    public static WearableAPIManager provideWearableAPIManager(AppModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.provideWearableAPIManager());
    }
}
