/*
 * Dagger factory that asks AppModule for the main-thread Scheduler on every get, without caching;
 * the static variant needs no factory instance, and a null result throws NullPointerException
 * through checkNotNullFromProvides.
 */
package ru.gardavex.wear2.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import rx.Scheduler;

public final class AppModule_ProvidesUISchedulerFactory implements Factory<Scheduler> {
    private final AppModule module;

    public AppModule_ProvidesUISchedulerFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Scheduler get() {
        return providesUIScheduler(module);
    }

    public static AppModule_ProvidesUISchedulerFactory create(AppModule module) {
        return new AppModule_ProvidesUISchedulerFactory(module);
    }

    public static Scheduler providesUIScheduler(AppModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.providesUIScheduler());
    }
}
