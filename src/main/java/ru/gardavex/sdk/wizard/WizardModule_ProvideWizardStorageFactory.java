/*
 * Dagger factory that supplies a WizardStorage by calling the held WizardModule's
 * provideWizardStorage on each get, with no caching. The static method can be used without an
 * instance.
 */
package ru.gardavex.sdk.wizard;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.gardavex.sdk.wizard.data.WizardStorage;

public final class WizardModule_ProvideWizardStorageFactory implements Factory<WizardStorage> {
  private final WizardModule module;

  public WizardModule_ProvideWizardStorageFactory(WizardModule module) {
    this.module = module;
  }

  @Override
  public WizardStorage get() {
    return provideWizardStorage(module);
  }

  public static WizardModule_ProvideWizardStorageFactory create(WizardModule module) {
    return new WizardModule_ProvideWizardStorageFactory(module);
  }

  public static WizardStorage provideWizardStorage(WizardModule instance) {
    // If the module returns null, checkNotNullFromProvides throws instead of passing null on.
    return Preconditions.checkNotNullFromProvides(instance.provideWizardStorage());
  }
}
