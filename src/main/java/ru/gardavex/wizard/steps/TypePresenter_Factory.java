/*
 * Provides TypePresenter instances for the Factory interface. The two stored providers are asked
 * for a wizard interactor and a UI scheduler each time a presenter is requested, and both go to
 * the constructor through newInstance.
 */
package ru.gardavex.wizard.steps;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.gardavex.sdk.wizard.domain.WizardInteractor;

import rx.Scheduler;

public final class TypePresenter_Factory implements Factory<TypePresenter> {
  private final Provider<WizardInteractor> wizardInteractorProvider;
  private final Provider<Scheduler> uiSchedulerProvider;

  public TypePresenter_Factory(Provider<WizardInteractor> wizardInteractorProvider, Provider<Scheduler> uiSchedulerProvider) {
    this.wizardInteractorProvider = wizardInteractorProvider;
    this.uiSchedulerProvider = uiSchedulerProvider;
  }

  @Override
  public TypePresenter get() {
    // Nothing is memoized, so each get() returns a distinct presenter built from the values the
    // providers give at call time.
    return newInstance(wizardInteractorProvider.get(), uiSchedulerProvider.get());
  }

  /**
   * Does the same as the public constructor; the providers are only stored, and none is read until
   * get().
   */
  public static TypePresenter_Factory create(Provider<WizardInteractor> wizardInteractorProvider, Provider<Scheduler> uiSchedulerProvider) {
    return new TypePresenter_Factory(wizardInteractorProvider, uiSchedulerProvider);
  }

  public static TypePresenter newInstance(WizardInteractor wizardInteractor, Scheduler uiScheduler) {
    return new TypePresenter(wizardInteractor, uiScheduler);
  }
}
