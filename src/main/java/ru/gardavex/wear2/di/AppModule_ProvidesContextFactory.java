/*
 * A Dagger Factory for the Context that AppModule provides. Each get calls providesContext on the
 * module held since construction. Preconditions turns a null result into a NullPointerException
 * instead of passing null on.
 */
package ru.gardavex.wear2.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Caches nothing: each call asks the module, which returns the one Application it holds.
 */
public final class AppModule_ProvidesContextFactory implements Factory<Context> {
    private final AppModule module;

    public AppModule_ProvidesContextFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Context get() {
        return providesContext(module);
    }

    public static AppModule_ProvidesContextFactory create(AppModule module) {
        return new AppModule_ProvidesContextFactory(module);
    }

    /**
     * Static, so a component can ask the module directly without a factory object.
     */
    public static Context providesContext(AppModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.providesContext());
    }
}
