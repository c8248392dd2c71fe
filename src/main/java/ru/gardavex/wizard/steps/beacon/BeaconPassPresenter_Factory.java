/*
 * Creates BeaconPassPresenter objects for the Factory interface. It holds two providers, one for
 * the wizard interactor and one for the UI scheduler, and reads both on every get() call before
 * passing the values to the presenter constructor through newInstance.
 */
package ru.gardavex.wizard.steps.beacon;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.gardavex.sdk.wizard.domain.WizardInteractor;

import rx.Scheduler;

public final class BeaconPassPresenter_Factory implements Factory<BeaconPassPresenter> {
  private final Provider<WizardInteractor> wizardInteractorProvider;
  private final Provider<Scheduler> uiSchedulerProvider;

  public BeaconPassPresenter_Factory(Provider<WizardInteractor> wizardInteractorProvider, Provider<Scheduler> uiSchedulerProvider) {
    this.wizardInteractorProvider = wizardInteractorProvider;
    this.uiSchedulerProvider = uiSchedulerProvider;
  }

  @Override
  public BeaconPassPresenter get() {
    // No instance is cached here, so repeated calls give separate presenters; the interactor is
    // fetched first, then the scheduler.
    return newInstance(wizardInteractorProvider.get(), uiSchedulerProvider.get());
  }

  /**
   * Is equivalent to the constructor. Storing the providers triggers no lookup.
   */
  public static BeaconPassPresenter_Factory create(Provider<WizardInteractor> wizardInteractorProvider, Provider<Scheduler> uiSchedulerProvider) {
    return new BeaconPassPresenter_Factory(wizardInteractorProvider, uiSchedulerProvider);
  }

  public static BeaconPassPresenter newInstance(WizardInteractor wizardInteractor, Scheduler uiScheduler) {
    return new BeaconPassPresenter(wizardInteractor, uiScheduler);
  }
}
