/*
 * Dagger factory that asks SchedulerModule for a Scheduler on every get call. It caches nothing
 * itself.
 */
package ru.gardavex.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import rx.Scheduler;

public final class SchedulerModule_ProvidesSchedulerFactory implements Factory<Scheduler> {
  private final SchedulerModule module;

  public SchedulerModule_ProvidesSchedulerFactory(SchedulerModule module) {
    this.module = module;
  }

  @Override
  public Scheduler get() {
    return providesScheduler(module);
  }

  public static SchedulerModule_ProvidesSchedulerFactory create(SchedulerModule module) {
    return new SchedulerModule_ProvidesSchedulerFactory(module);
  }

  public static Scheduler providesScheduler(SchedulerModule instance) {
    // Throws a NullPointerException when the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.providesScheduler());
  }
}
