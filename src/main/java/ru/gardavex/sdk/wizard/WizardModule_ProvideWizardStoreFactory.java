/*
 * Dagger factory that supplies the WizardRepository. On each get it takes a WizardStorage from its
 * provider and hands it to the held WizardModule's provideWizardStore, so the repository is built
 * on top of whatever storage that provider returns.
 */
package ru.gardavex.sdk.wizard;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.gardavex.sdk.wizard.data.WizardStorage;
import ru.gardavex.sdk.wizard.domain.WizardRepository;

public final class WizardModule_ProvideWizardStoreFactory implements Factory<WizardRepository> {
  private final WizardModule module;

  private final Provider<WizardStorage> wizardStorageProvider;

  public WizardModule_ProvideWizardStoreFactory(WizardModule module,
      Provider<WizardStorage> wizardStorageProvider) {
    this.module = module;
    this.wizardStorageProvider = wizardStorageProvider;
  }

  @Override
  public WizardRepository get() {
    // The storage provider is queried on every call; whether the result is shared depends on that
    // provider.
    return provideWizardStore(module, wizardStorageProvider.get());
  }

  public static WizardModule_ProvideWizardStoreFactory create(WizardModule module,
      Provider<WizardStorage> wizardStorageProvider) {
    return new WizardModule_ProvideWizardStoreFactory(module, wizardStorageProvider);
  }

  public static WizardRepository provideWizardStore(WizardModule instance,
      WizardStorage wizardStorage) {
    // checkNotNullFromProvides throws when the module returns null, so a missing repository fails
    // here rather than later.
    return Preconditions.checkNotNullFromProvides(instance.provideWizardStore(wizardStorage));
  }
}
