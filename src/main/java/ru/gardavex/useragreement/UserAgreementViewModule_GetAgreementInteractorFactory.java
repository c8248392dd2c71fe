/*
 * Wraps UserAgreementViewModule.getAgreementInteractor as a Factory. On each get it resolves the
 * gateway from its provider, passes it to the module method and rejects a null result. In
 * DaggerUserAgreementViewComponent the gateway provider is wrapped in DoubleCheck, so every
 * interactor built there receives the same gateway instance.
 */
package ru.gardavex.useragreement;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.gardavex.sdk.agreement.domain.AgreementGateway;
import ru.gardavex.sdk.agreement.domain.AgreementInteractor;

public final class UserAgreementViewModule_GetAgreementInteractorFactory implements Factory<AgreementInteractor> {
  private final UserAgreementViewModule module;

  private final Provider<AgreementGateway> agreementGatewayProvider;

  public UserAgreementViewModule_GetAgreementInteractorFactory(
      UserAgreementViewModule module,
      Provider<AgreementGateway> agreementGatewayProvider) {
    this.module = module;
    this.agreementGatewayProvider = agreementGatewayProvider;
  }

  @Override
  public AgreementInteractor get() {
    return getAgreementInteractor(module, agreementGatewayProvider.get());
  }

  public static UserAgreementViewModule_GetAgreementInteractorFactory create(
      UserAgreementViewModule module,
      Provider<AgreementGateway> agreementGatewayProvider) {
    return new UserAgreementViewModule_GetAgreementInteractorFactory(module, agreementGatewayProvider);
  }

  public static AgreementInteractor getAgreementInteractor(UserAgreementViewModule instance,
      AgreementGateway agreementGateway) {
    // Throws NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(instance.getAgreementInteractor(agreementGateway));
  }
}
