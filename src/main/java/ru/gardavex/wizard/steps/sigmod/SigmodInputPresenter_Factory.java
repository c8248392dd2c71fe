/*
 * Produces SigmodInputPresenter objects from a wizard-interactor provider and a UI-scheduler
 * provider captured at construction. get() resolves both providers on each call and delegates to
 * newInstance(), which only calls the presenter constructor. Callers holding concrete dependencies
 * can therefore skip the providers.
 */
package ru.gardavex.wizard.steps.sigmod;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.gardavex.sdk.wizard.domain.WizardInteractor;

import rx.Scheduler;

public final class SigmodInputPresenter_Factory implements Factory<SigmodInputPresenter> {
  private final Provider<WizardInteractor> wizardInteractorProvider;

  private final Provider<Scheduler> uiSchedulerProvider;

  public SigmodInputPresenter_Factory(
      Provider<WizardInteractor> wizardInteractorProvider,
      Provider<Scheduler> uiSchedulerProvider) {
    this.wizardInteractorProvider = wizardInteractorProvider;
    this.uiSchedulerProvider = uiSchedulerProvider;
  }

  @Override
  public SigmodInputPresenter get() {
    // Each call creates a new presenter; the factory keeps no instance between calls.
    return newInstance(wizardInteractorProvider.get(), uiSchedulerProvider.get());
  }

  public static SigmodInputPresenter_Factory create(
      Provider<WizardInteractor> wizardInteractorProvider,
      Provider<Scheduler> uiSchedulerProvider) {
    return new SigmodInputPresenter_Factory(wizardInteractorProvider, uiSchedulerProvider);
  }

  public static SigmodInputPresenter newInstance(
      WizardInteractor wizardInteractor, Scheduler uiScheduler) {
    return new SigmodInputPresenter(wizardInteractor, uiScheduler);
  }
}
