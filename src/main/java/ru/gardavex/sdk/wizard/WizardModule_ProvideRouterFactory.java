/*
 * Dagger factory that supplies a WizardRouter by asking the held WizardModule for one on every get
 * call; the static provideRouter does the same work without a factory instance.
 */
package ru.gardavex.sdk.wizard;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.gardavex.sdk.wizard.domain.model.WizardRouter;

public final class WizardModule_ProvideRouterFactory implements Factory<WizardRouter> {
  private final WizardModule module;

  public WizardModule_ProvideRouterFactory(WizardModule module) {
    this.module = module;
  }

  @Override
  public WizardRouter get() {
    return provideRouter(module);
  }

  public static WizardModule_ProvideRouterFactory create(WizardModule module) {
    return new WizardModule_ProvideRouterFactory(module);
  }

  public static WizardRouter provideRouter(WizardModule instance) {
    // checkNotNullFromProvides throws if the module method returns null, so callers never receive
    // a null router.
    return Preconditions.checkNotNullFromProvides(instance.provideRouter());
  }
}
