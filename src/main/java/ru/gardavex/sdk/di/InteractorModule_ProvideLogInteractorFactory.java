/*
 * Supplies a LogInteractor whose only input is an rx Scheduler. The scheduler is resolved from its
 * provider on each get() and passed to InteractorModule.provideLogInteractor.
 */
package ru.gardavex.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.gardavex.log.interactor.LogInteractor;

import rx.Scheduler;

public final class InteractorModule_ProvideLogInteractorFactory implements Factory<LogInteractor> {
  private final InteractorModule module;

  private final Provider<Scheduler> schedulerProvider;

  public InteractorModule_ProvideLogInteractorFactory(InteractorModule module, 
      Provider<Scheduler> schedulerProvider) {
    this.module = module;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public LogInteractor get() {
    // The scheduler is fetched anew on each call, so this factory itself holds no scheduler.
    return provideLogInteractor(module, schedulerProvider.get());
  }

  public static InteractorModule_ProvideLogInteractorFactory create(InteractorModule module, 
      Provider<Scheduler> schedulerProvider) {
    return new InteractorModule_ProvideLogInteractorFactory(module, schedulerProvider);
  }

  public static LogInteractor provideLogInteractor(InteractorModule instance, Scheduler scheduler) {
    // NullPointerException is thrown here if the module returns null.
    return Preconditions.checkNotNullFromProvides(
        instance.provideLogInteractor(scheduler));
  }
}
