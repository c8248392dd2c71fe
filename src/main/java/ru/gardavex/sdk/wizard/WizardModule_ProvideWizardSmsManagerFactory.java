/*
 * Dagger factory that supplies a WizardSmsManager: get takes a Scheduler from its provider and
 * passes it to the held WizardModule's provideWizardSmsManager. A null result is rejected with an
 * exception.
 */
package ru.gardavex.sdk.wizard;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.gardavex.sdk.wizard.domain.WizardSmsManager;

import rx.Scheduler;

public final class WizardModule_ProvideWizardSmsManagerFactory implements Factory<WizardSmsManager> {
  private final WizardModule module;

  private final Provider<Scheduler> schedulerProvider;

  public WizardModule_ProvideWizardSmsManagerFactory(WizardModule module,
      Provider<Scheduler> schedulerProvider) {
    this.module = module;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public WizardSmsManager get() {
    // The scheduler is fetched anew on every call; nothing is cached here.
    return provideWizardSmsManager(module, schedulerProvider.get());
  }

  public static WizardModule_ProvideWizardSmsManagerFactory create(WizardModule module,
      Provider<Scheduler> schedulerProvider) {
    return new WizardModule_ProvideWizardSmsManagerFactory(module, schedulerProvider);
  }

  public static WizardSmsManager provideWizardSmsManager(WizardModule instance,
      Scheduler mainThreadScheduler) {
    // checkNotNullFromProvides throws when the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideWizardSmsManager(mainThreadScheduler));
  }
}
