/*
 * Builds BeaconRequestImeiPresenter objects for the Factory interface. The factory stores a wizard
 * interactor provider and a UI scheduler provider, reads both whenever a presenter is asked for,
 * and passes the pair to newInstance, which invokes the presenter constructor.
 */
package ru.gardavex.wizard.steps.beacon;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.gardavex.sdk.wizard.domain.WizardInteractor;

import rx.Scheduler;

public final class BeaconRequestImeiPresenter_Factory implements Factory<BeaconRequestImeiPresenter> {
  private final Provider<WizardInteractor> wizardInteractorProvider;
  private final Provider<Scheduler> uiSchedulerProvider;

  public BeaconRequestImeiPresenter_Factory(Provider<WizardInteractor> wizardInteractorProvider, Provider<Scheduler> uiSchedulerProvider) {
    this.wizardInteractorProvider = wizardInteractorProvider;
    this.uiSchedulerProvider = uiSchedulerProvider;
  }

  @Override
  public BeaconRequestImeiPresenter get() {
    // Every call creates and returns a new presenter and retains none. The interactor provider is
    // evaluated before the scheduler provider because Java evaluates arguments left to right.
    return newInstance(wizardInteractorProvider.get(), uiSchedulerProvider.get());
  }

  public static BeaconRequestImeiPresenter_Factory create(Provider<WizardInteractor> wizardInteractorProvider, Provider<Scheduler> uiSchedulerProvider) {
    return new BeaconRequestImeiPresenter_Factory(wizardInteractorProvider, uiSchedulerProvider);
  }

  /**
   * Usable on its own when both dependencies are already in hand, bypassing the providers.
   */
  public static BeaconRequestImeiPresenter newInstance(WizardInteractor wizardInteractor, Scheduler uiScheduler) {
    return new BeaconRequestImeiPresenter(wizardInteractor, uiScheduler);
  }
}
