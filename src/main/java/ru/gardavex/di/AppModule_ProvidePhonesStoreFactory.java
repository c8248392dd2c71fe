/*
 * Adapts AppModule.providePhonesStore to the Factory interface. get() delegates to the static
 * helper, which calls the module on every use and throws NullPointerException through
 * checkNotNullFromProvides if the module returns null.
 */
package ru.gardavex.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.gardavex.phones.PhonesStore;

public final class AppModule_ProvidePhonesStoreFactory implements Factory<PhonesStore> {
    private final AppModule module;

    public AppModule_ProvidePhonesStoreFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public PhonesStore get() {
        return providePhonesStore(module);
    }

    public static AppModule_ProvidePhonesStoreFactory create(AppModule module) {
        return new AppModule_ProvidePhonesStoreFactory(module);
    }

    public static PhonesStore providePhonesStore(AppModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.providePhonesStore());
    }
}
