/*
 * Wraps UserAgreementViewModule.getAgreementGateway as a Factory. It holds the module and
 * providers for the SlnetClient, DAO manager and scheduler. On each get it resolves all three and
 * calls the module method. The static getAgreementGateway rejects a null result, so a module
 * method that returns null fails here instead of later inside the interactor.
 */
package ru.gardavex.useragreement;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.gardavex.sdk.agreement.domain.AgreementGateway;
import ru.gardavex.slnet.api.SlnetClient;
import ru.gardavex.slnet.dao.SlnetDaoManager;

import rx.Scheduler;

public final class UserAgreementViewModule_GetAgreementGatewayFactory implements Factory<AgreementGateway> {
  private final UserAgreementViewModule module;

  private final Provider<SlnetClient> slnetClientProvider;

  private final Provider<SlnetDaoManager> daoManagerProvider;

  private final Provider<Scheduler> schedulerProvider;

  /**
   * DaggerUserAgreementViewComponent wraps this factory in DoubleCheck, so in that component its
   * get runs at most once.
   */
  public UserAgreementViewModule_GetAgreementGatewayFactory(
      UserAgreementViewModule module,
      Provider<SlnetClient> slnetClientProvider,
      Provider<SlnetDaoManager> daoManagerProvider,
      Provider<Scheduler> schedulerProvider) {
    this.module = module;
    this.slnetClientProvider = slnetClientProvider;
    this.daoManagerProvider = daoManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public AgreementGateway get() {
    // Arguments are evaluated left to right: client, DAO manager, then scheduler. In
    // DaggerUserAgreementViewComponent each of these asks AppComponent anew.
    return getAgreementGateway(module, slnetClientProvider.get(), daoManagerProvider.get(), schedulerProvider.get());
  }

  public static UserAgreementViewModule_GetAgreementGatewayFactory create(
      UserAgreementViewModule module,
      Provider<SlnetClient> slnetClientProvider,
      Provider<SlnetDaoManager> daoManagerProvider,
      Provider<Scheduler> schedulerProvider) {
    return new UserAgreementViewModule_GetAgreementGatewayFactory(module, slnetClientProvider, daoManagerProvider, schedulerProvider);
  }

  public static AgreementGateway getAgreementGateway(UserAgreementViewModule instance,
      SlnetClient slnetClient, SlnetDaoManager slnetDaoManager, Scheduler uiScheduler) {
    return Preconditions.checkNotNullFromProvides(instance.getAgreementGateway(slnetClient, slnetDaoManager, uiScheduler));
  }
}
