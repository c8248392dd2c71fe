/*
 * Supplies HereInputPresenter instances from two providers, one for the wizard interactor and one
 * for the UI scheduler. create() or the constructor stores the providers. Every get() pulls fresh
 * values from both and passes them through newInstance(), which callers can also use directly when
 * they already hold the dependencies.
 */
package ru.gardavex.wizard.steps.here;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.gardavex.sdk.wizard.domain.WizardInteractor;

import rx.Scheduler;

public final class HereInputPresenter_Factory implements Factory<HereInputPresenter> {
  private final Provider<WizardInteractor> wizardInteractorProvider;

  private final Provider<Scheduler> uiSchedulerProvider;

  public HereInputPresenter_Factory(
      Provider<WizardInteractor> wizardInteractorProvider,
      Provider<Scheduler> uiSchedulerProvider) {
    this.wizardInteractorProvider = wizardInteractorProvider;
    this.uiSchedulerProvider = uiSchedulerProvider;
  }

  @Override
  public HereInputPresenter get() {
    // Nothing is cached: two get() calls yield two presenters, each built from whatever the
    // providers return at that moment.
    return newInstance(wizardInteractorProvider.get(), uiSchedulerProvider.get());
  }

  public static HereInputPresenter_Factory create(
      Provider<WizardInteractor> wizardInteractorProvider,
      Provider<Scheduler> uiSchedulerProvider) {
    return new HereInputPresenter_Factory(wizardInteractorProvider, uiSchedulerProvider);
  }

  public static HereInputPresenter newInstance(
      WizardInteractor wizardInteractor, Scheduler uiScheduler) {
    return new HereInputPresenter(wizardInteractor, uiScheduler);
  }
}
