/*
 * A Factory that makes a new UserAgreementPresenter on every get, reading the interactor and the
 * UI scheduler from their providers at that moment. newInstance does the same from plain values.
 */
package ru.gardavex.useragreement;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.gardavex.sdk.agreement.domain.AgreementInteractor;

import rx.Scheduler;

public final class UserAgreementPresenter_Factory implements Factory<UserAgreementPresenter> {
  private final Provider<AgreementInteractor> agreementInteractorProvider;

  private final Provider<Scheduler> uiSchedulerProvider;

  public UserAgreementPresenter_Factory(
      Provider<AgreementInteractor> agreementInteractorProvider,
      Provider<Scheduler> uiSchedulerProvider) {
    this.agreementInteractorProvider = agreementInteractorProvider;
    this.uiSchedulerProvider = uiSchedulerProvider;
  }

  @Override
  public UserAgreementPresenter get() {
    // Providers are queried on each call, so a cached provider gives every presenter the same
    // interactor, while an uncached one gives each a fresh one.
    return newInstance(agreementInteractorProvider.get(), uiSchedulerProvider.get());
  }

  public static UserAgreementPresenter_Factory create(
      Provider<AgreementInteractor> agreementInteractorProvider,
      Provider<Scheduler> uiSchedulerProvider) {
    // Only stores the providers; nothing is resolved until get.
    return new UserAgreementPresenter_Factory(agreementInteractorProvider, uiSchedulerProvider);
  }

  public static UserAgreementPresenter newInstance(AgreementInteractor agreementInteractor,
      Scheduler uiScheduler) {
    return new UserAgreementPresenter(agreementInteractor, uiScheduler);
  }
}
