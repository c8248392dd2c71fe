/*
 * Assembles the object graph for the user agreement screen. The builder takes an optional
 * UserAgreementViewModule and a required AppComponent, initialize wires the providers, and
 * buildPresenter returns a new UserAgreementPresenter. The SlnetClient, DAO manager and UI
 * scheduler come from AppComponent through small adapter providers. These feed the module's
 * gateway factory, and its result feeds the interactor factory. Gateway and interactor are both
 * wrapped in DoubleCheck, so each is created once per component and shared by every presenter it
 * builds.
 */
package ru.gardavex.useragreement;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.gardavex.di.AppComponent;
import ru.gardavex.sdk.agreement.domain.AgreementGateway;
import ru.gardavex.sdk.agreement.domain.AgreementInteractor;
import ru.gardavex.slnet.api.SlnetClient;
import ru.gardavex.slnet.dao.SlnetDaoManager;

import rx.Scheduler;

public final class DaggerUserAgreementViewComponent implements UserAgreementViewComponent {
  private final DaggerUserAgreementViewComponent userAgreementViewComponent = this;

  private Provider<SlnetClient> getSlnetClientProvider;

  private Provider<SlnetDaoManager> getDaoManagerProvider;

  private Provider<Scheduler> getUISchedulerProvider;

  private Provider<AgreementGateway> getAgreementGatewayProvider;

  private Provider<AgreementInteractor> getAgreementInteractorProvider;

  private final AppComponent appComponent;

  private DaggerUserAgreementViewComponent(
    UserAgreementViewModule userAgreementViewModuleParam,
      AppComponent appComponentParam) {

    this.appComponent = appComponentParam;
    // initialize must run here, before any buildPresenter call, because buildPresenter reads the
    // provider fields it sets.
    initialize(userAgreementViewModuleParam, appComponentParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final UserAgreementViewModule userAgreementViewModuleParam,
      final AppComponent appComponentParam) {

    this.getSlnetClientProvider = new SlnetClientProvider(appComponentParam);
    this.getDaoManagerProvider = new DaoManagerProvider(appComponentParam);
    this.getUISchedulerProvider = new UiSchedulerProvider(appComponentParam);
    // DoubleCheck caches the first get result and guards it for use across threads. Without it,
    // each presenter would get a fresh gateway and a fresh interactor.
    this.getAgreementGatewayProvider = DoubleCheck.provider(UserAgreementViewModule_GetAgreementGatewayFactory.create(
        userAgreementViewModuleParam, getSlnetClientProvider, getDaoManagerProvider, getUISchedulerProvider));

    this.getAgreementInteractorProvider = DoubleCheck.provider(UserAgreementViewModule_GetAgreementInteractorFactory.create(
        userAgreementViewModuleParam, getAgreementGatewayProvider));

  }

  @Override
  public UserAgreementPresenter buildPresenter() {
    // Each call makes a new presenter that shares the cached interactor. The scheduler is fetched
    // directly from AppComponent rather than through getUISchedulerProvider, and a null result
    // throws.
    return new UserAgreementPresenter(getAgreementInteractorProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.getUIScheduler()));
  }

  public static final class Builder {
    private UserAgreementViewModule userAgreementViewModule;

    private AppComponent appComponent;

    private Builder() {
    }

    public Builder userAgreementViewModule(UserAgreementViewModule userAgreementViewModule) {
      // Null arguments fail here with NullPointerException rather than later in build.
      this.userAgreementViewModule = Preconditions.checkNotNull(userAgreementViewModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public UserAgreementViewComponent build() {
      // A missing module is replaced by a default one. A missing AppComponent makes
      // checkBuilderRequirement throw IllegalStateException.
      if (userAgreementViewModule == null) {
        this.userAgreementViewModule = new UserAgreementViewModule();
      }
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerUserAgreementViewComponent(userAgreementViewModule, appComponent);
    }
  }

  /**
   * Like the other two adapters, this one asks AppComponent again on every get, caches nothing and
   * rejects a null result.
   */
  private static final class SlnetClientProvider implements Provider<SlnetClient> {
    private final AppComponent appComponent;

    SlnetClientProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SlnetClient get() {
      return Preconditions.checkNotNullFromComponent(appComponent.getSlnetClient());
    }
  }

  private static final class DaoManagerProvider implements Provider<SlnetDaoManager> {
    private final AppComponent appComponent;

    DaoManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SlnetDaoManager get() {
      return Preconditions.checkNotNullFromComponent(appComponent.getDaoManager());
    }
  }

  private static final class UiSchedulerProvider implements Provider<Scheduler> {
    private final AppComponent appComponent;

    UiSchedulerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Scheduler get() {
      return Preconditions.checkNotNullFromComponent(appComponent.getUIScheduler());
    }
  }
}
