/*
 * Dagger factory around AppModule.provideUnauthorizedHandler: get and the static method both call
 * the module each time, with no caching here, and checkNotNullFromProvides throws
 * NullPointerException if it returns null. A ClassCastException from the module's cast surfaces at
 * that call.
 */
package ru.gardavex.wear2.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.gardavex.sdk.UnauthorizedHandler;

public final class AppModule_ProvideUnauthorizedHandlerFactory implements Factory<UnauthorizedHandler> {
    private final AppModule module;

    public AppModule_ProvideUnauthorizedHandlerFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public UnauthorizedHandler get() {
        return provideUnauthorizedHandler(module);
    }

    public static AppModule_ProvideUnauthorizedHandlerFactory create(AppModule module) {
        return new AppModule_ProvideUnauthorizedHandlerFactory(module);
    }

    public static UnauthorizedHandler provideUnauthorizedHandler(AppModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.provideUnauthorizedHandler());
    }
}
