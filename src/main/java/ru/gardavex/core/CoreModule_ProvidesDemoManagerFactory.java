/*
 * Supplies a DemoManager to Dagger's graph from the CoreModule that create() or the constructor
 * binds once; get() and any direct caller both go through the static providesDemoManager.
 */
package ru.gardavex.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory for DemoManager. It needs nothing beyond the module, and every get() calls
 * providesDemoManager again.
 */
public final class CoreModule_ProvidesDemoManagerFactory implements Factory<DemoManager> {
  private final CoreModule module;

  public CoreModule_ProvidesDemoManagerFactory(CoreModule module) {
    this.module = module;
  }

  @Override
  public DemoManager get() {
    return providesDemoManager(module);
  }

  public static CoreModule_ProvidesDemoManagerFactory create(CoreModule module) {
    return new CoreModule_ProvidesDemoManagerFactory(module);
  }

  public static DemoManager providesDemoManager(CoreModule instance) {
    // checkNotNullFromProvides throws a NullPointerException if the module's method returns null,
    // so injection fails here instead of handing out a null DemoManager.
    return Preconditions.checkNotNullFromProvides(instance.providesDemoManager());
  }
}
