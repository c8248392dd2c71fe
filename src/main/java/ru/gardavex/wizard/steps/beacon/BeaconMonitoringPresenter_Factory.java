/*
 * Hands out BeaconMonitoringPresenter instances through the Factory interface. The wizard
 * interactor and UI scheduler providers given to the constructor or to create() are stored
 * untouched, and both are consulted on each get() call, which then delegates to newInstance.
 */
package ru.gardavex.wizard.steps.beacon;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.gardavex.sdk.wizard.domain.WizardInteractor;

import rx.Scheduler;

public final class BeaconMonitoringPresenter_Factory implements Factory<BeaconMonitoringPresenter> {
  private final Provider<WizardInteractor> wizardInteractorProvider;
  private final Provider<Scheduler> uiSchedulerProvider;

  public BeaconMonitoringPresenter_Factory(Provider<WizardInteractor> wizardInteractorProvider, Provider<Scheduler> uiSchedulerProvider) {
    this.wizardInteractorProvider = wizardInteractorProvider;
    this.uiSchedulerProvider = uiSchedulerProvider;
  }

  @Override
  public BeaconMonitoringPresenter get() {
    // Each call yields a new presenter. If a provider returns a different object over time, later
    // presenters see the newer value while earlier ones keep theirs.
    return newInstance(wizardInteractorProvider.get(), uiSchedulerProvider.get());
  }

  public static BeaconMonitoringPresenter_Factory create(Provider<WizardInteractor> wizardInteractorProvider, Provider<Scheduler> uiSchedulerProvider) {
    return new BeaconMonitoringPresenter_Factory(wizardInteractorProvider, uiSchedulerProvider);
  }

  /**
   * Takes already-resolved dependencies, so it needs no providers at all.
   */
  public static BeaconMonitoringPresenter newInstance(WizardInteractor wizardInteractor, Scheduler uiScheduler) {
    return new BeaconMonitoringPresenter(wizardInteractor, uiScheduler);
  }
}
