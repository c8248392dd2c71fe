/*
 * A Dagger Factory for the Application that AppModule provides. get delegates to the static
 * providesApplication, which calls the module's method and throws a NullPointerException if that
 * returns null.
 */
package ru.gardavex.wear2.di;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Caches nothing: each call asks the module, which returns the one Application it holds.
 */
public final class AppModule_ProvidesApplicationFactory implements Factory<Application> {
    private final AppModule module;

    public AppModule_ProvidesApplicationFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Application get() {
        return providesApplication(module);
    }

    public static AppModule_ProvidesApplicationFactory create(AppModule module) {
        return new AppModule_ProvidesApplicationFactory(module);
    }

    /**
     * Static, so a component can call the module directly without building a factory object.
     */
    public static Application providesApplication(AppModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.providesApplication());
    }
}
