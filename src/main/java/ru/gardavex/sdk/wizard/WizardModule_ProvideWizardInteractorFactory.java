/*
 * Dagger factory that builds a WizardInteractor from the held WizardModule and five providers. get
 * draws one value from each provider and passes them to the static provideWizardInteractor, which
 * calls the module method and rejects a null result. The create method and the constructor are
 * interchangeable ways to build the factory. Whether repeated get calls share objects depends
 * entirely on the providers passed in, because this class caches nothing.
 */
package ru.gardavex.sdk.wizard;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.gardavex.sdk.users.domain.UserInteractor;
import ru.gardavex.sdk.wizard.domain.WizardInteractor;
import ru.gardavex.sdk.wizard.domain.WizardRepository;
import ru.gardavex.sdk.wizard.domain.WizardSmsManager;
import ru.gardavex.sdk.wizard.domain.model.WizardRouter;

import rx.Scheduler;

public final class WizardModule_ProvideWizardInteractorFactory implements Factory<WizardInteractor> {
  private final WizardModule module;

  private final Provider<UserInteractor> userInteractorProvider;

  private final Provider<WizardRepository> wizardRepositoryProvider;

  private final Provider<WizardRouter> routerProvider;

  private final Provider<WizardSmsManager> smsManagerProvider;

  /**
   * Its value reaches the module as the mainThreadScheduler argument.
   */
  private final Provider<Scheduler> schedulerProvider;

  public WizardModule_ProvideWizardInteractorFactory(WizardModule module,
      Provider<UserInteractor> userInteractorProvider,
      Provider<WizardRepository> wizardRepositoryProvider, Provider<WizardRouter> routerProvider,
      Provider<WizardSmsManager> smsManagerProvider, Provider<Scheduler> schedulerProvider) {
    this.module = module;
    this.userInteractorProvider = userInteractorProvider;
    this.wizardRepositoryProvider = wizardRepositoryProvider;
    this.routerProvider = routerProvider;
    this.smsManagerProvider = smsManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public WizardInteractor get() {
    // The providers are read in the same order as the module method's parameters: user interactor,
    // repository, router, SMS manager, scheduler. Every call to get repeats all five reads.
    return provideWizardInteractor(
        module,
        userInteractorProvider.get(),
        wizardRepositoryProvider.get(),
        routerProvider.get(),
        smsManagerProvider.get(),
        schedulerProvider.get());
  }

  public static WizardModule_ProvideWizardInteractorFactory create(WizardModule module,
      Provider<UserInteractor> userInteractorProvider,
      Provider<WizardRepository> wizardRepositoryProvider, Provider<WizardRouter> routerProvider,
      Provider<WizardSmsManager> smsManagerProvider, Provider<Scheduler> schedulerProvider) {
    return new WizardModule_ProvideWizardInteractorFactory(module, userInteractorProvider, wizardRepositoryProvider, routerProvider, smsManagerProvider, schedulerProvider);
  }

  /**
   * Static form that callers who already hold the five dependencies can use without creating the
   * factory.
   */
  public static WizardInteractor provideWizardInteractor(WizardModule instance,
      UserInteractor userInteractor, WizardRepository wizardRepository, WizardRouter router,
      WizardSmsManager smsManager, Scheduler mainThreadScheduler) {
    // A null return from the module's provideWizardInteractor makes checkNotNullFromProvides
    // throw, so get never yields null.
    return Preconditions.checkNotNullFromProvides(instance.provideWizardInteractor(userInteractor, wizardRepository, router, smsManager, mainThreadScheduler));
  }
}
