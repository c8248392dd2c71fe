/*
 * Supplies WizardPresenter objects through the Factory interface. Every get() call reads a wizard
 * interactor and a UI scheduler from two providers and hands them to the presenter constructor
 * through newInstance.
 */
package ru.gardavex.wizard;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.gardavex.sdk.wizard.domain.WizardInteractor;

import rx.Scheduler;

public final class WizardPresenter_Factory implements Factory<WizardPresenter> {
  private final Provider<WizardInteractor> wizardInteractorProvider;
  private final Provider<Scheduler> uiSchedulerProvider;

  public WizardPresenter_Factory(Provider<WizardInteractor> wizardInteractorProvider, Provider<Scheduler> uiSchedulerProvider) {
    this.wizardInteractorProvider = wizardInteractorProvider;
    this.uiSchedulerProvider = uiSchedulerProvider;
  }

  @Override
  public WizardPresenter get() {
    // The providers are queried here and not in the constructor. Each get() therefore builds a new
    // presenter from whatever the providers return at that moment, interactor first and scheduler
    // second.
    return newInstance(wizardInteractorProvider.get(), uiSchedulerProvider.get());
  }

  public static WizardPresenter_Factory create(Provider<WizardInteractor> wizardInteractorProvider, Provider<Scheduler> uiSchedulerProvider) {
    return new WizardPresenter_Factory(wizardInteractorProvider, uiSchedulerProvider);
  }

  /**
   * Lets a caller that already holds both dependencies build a presenter without any providers.
   */
  public static WizardPresenter newInstance(WizardInteractor wizardInteractor, Scheduler uiScheduler) {
    return new WizardPresenter(wizardInteractor, uiScheduler);
  }
}
