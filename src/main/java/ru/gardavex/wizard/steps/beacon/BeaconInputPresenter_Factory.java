/*
 * Produces BeaconInputPresenter objects on demand for the Factory interface. It keeps providers
 * for a wizard interactor and a UI scheduler and reads both whenever get() runs, then forwards
 * them to newInstance, which calls the presenter constructor.
 */
package ru.gardavex.wizard.steps.beacon;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.gardavex.sdk.wizard.domain.WizardInteractor;

import rx.Scheduler;

public final class BeaconInputPresenter_Factory implements Factory<BeaconInputPresenter> {
  private final Provider<WizardInteractor> wizardInteractorProvider;
  private final Provider<Scheduler> uiSchedulerProvider;

  public BeaconInputPresenter_Factory(Provider<WizardInteractor> wizardInteractorProvider, Provider<Scheduler> uiSchedulerProvider) {
    this.wizardInteractorProvider = wizardInteractorProvider;
    this.uiSchedulerProvider = uiSchedulerProvider;
  }

  @Override
  public BeaconInputPresenter get() {
    // The interactor provider is read before the scheduler provider. Every call builds a new
    // presenter and keeps no copy.
    return newInstance(wizardInteractorProvider.get(), uiSchedulerProvider.get());
  }

  public static BeaconInputPresenter_Factory create(Provider<WizardInteractor> wizardInteractorProvider, Provider<Scheduler> uiSchedulerProvider) {
    return new BeaconInputPresenter_Factory(wizardInteractorProvider, uiSchedulerProvider);
  }

  /**
   * Builds the presenter directly from concrete dependencies, so callers outside the provider path
   * can reuse the same construction step.
   */
  public static BeaconInputPresenter newInstance(WizardInteractor wizardInteractor, Scheduler uiScheduler) {
    return new BeaconInputPresenter(wizardInteractor, uiScheduler);
  }
}
