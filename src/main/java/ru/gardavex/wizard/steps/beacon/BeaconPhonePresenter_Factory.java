/*
 * Supplies BeaconPhonePresenter instances through the Factory interface. A wizard interactor
 * provider and a UI scheduler provider are kept as fields and queried each time get() runs, and
 * the results are handed to newInstance to build the presenter.
 */
package ru.gardavex.wizard.steps.beacon;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.gardavex.sdk.wizard.domain.WizardInteractor;

import rx.Scheduler;

public final class BeaconPhonePresenter_Factory implements Factory<BeaconPhonePresenter> {
  private final Provider<WizardInteractor> wizardInteractorProvider;
  private final Provider<Scheduler> uiSchedulerProvider;

  public BeaconPhonePresenter_Factory(Provider<WizardInteractor> wizardInteractorProvider, Provider<Scheduler> uiSchedulerProvider) {
    this.wizardInteractorProvider = wizardInteractorProvider;
    this.uiSchedulerProvider = uiSchedulerProvider;
  }

  @Override
  public BeaconPhonePresenter get() {
    // Providers are read lazily at this point, not at construction. Each call therefore creates a
    // fresh presenter from their current output.
    return newInstance(wizardInteractorProvider.get(), uiSchedulerProvider.get());
  }

  public static BeaconPhonePresenter_Factory create(Provider<WizardInteractor> wizardInteractorProvider, Provider<Scheduler> uiSchedulerProvider) {
    return new BeaconPhonePresenter_Factory(wizardInteractorProvider, uiSchedulerProvider);
  }

  /**
   * Allows construction from ready-made dependencies without routing through the stored providers.
   */
  public static BeaconPhonePresenter newInstance(WizardInteractor wizardInteractor, Scheduler uiScheduler) {
    return new BeaconPhonePresenter(wizardInteractor, uiScheduler);
  }
}
