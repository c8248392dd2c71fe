/*
 * Produces SigmodRequestPinPresenter objects from two stored providers, one for the wizard
 * interactor and one for the UI scheduler. create() is a static alias for the constructor. get()
 * resolves both providers every time and hands the values to newInstance(), so each call returns a
 * distinct presenter.
 */
package ru.gardavex.wizard.steps.sigmod;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.gardavex.sdk.wizard.domain.WizardInteractor;

import rx.Scheduler;

public final class SigmodRequestPinPresenter_Factory implements Factory<SigmodRequestPinPresenter> {
  private final Provider<WizardInteractor> wizardInteractorProvider;

  private final Provider<Scheduler> uiSchedulerProvider;

  public SigmodRequestPinPresenter_Factory(
      Provider<WizardInteractor> wizardInteractorProvider,
      Provider<Scheduler> uiSchedulerProvider) {
    this.wizardInteractorProvider = wizardInteractorProvider;
    this.uiSchedulerProvider = uiSchedulerProvider;
  }

  @Override
  public SigmodRequestPinPresenter get() {
    return newInstance(wizardInteractorProvider.get(), uiSchedulerProvider.get());
  }

  public static SigmodRequestPinPresenter_Factory create(
      Provider<WizardInteractor> wizardInteractorProvider,
      Provider<Scheduler> uiSchedulerProvider) {
    return new SigmodRequestPinPresenter_Factory(wizardInteractorProvider, uiSchedulerProvider);
  }

  /**
   * Takes the dependencies directly and bypasses the providers, for callers that already hold
   * them.
   */
  public static SigmodRequestPinPresenter newInstance(
      WizardInteractor wizardInteractor, Scheduler uiScheduler) {
    return new SigmodRequestPinPresenter(wizardInteractor, uiScheduler);
  }
}
