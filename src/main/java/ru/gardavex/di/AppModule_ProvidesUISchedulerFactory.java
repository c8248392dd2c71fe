/*
 * Wraps AppModule.providesUIScheduler as a Factory. Each get() asks the module again, and the
 * module returns AndroidSchedulers.mainThread(). A null result is rejected with
 * NullPointerException by checkNotNullFromProvides.
 */
package ru.gardavex.di;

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
