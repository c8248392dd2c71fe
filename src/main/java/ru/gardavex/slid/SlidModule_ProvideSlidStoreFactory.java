/*
 * Puts SlidModule.provideSlidStore behind Dagger's Factory interface. Every get() call makes the
 * module build a new SlidStoreImpl from its Context.
 */
package ru.gardavex.slid;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.gardavex.id.api.SlidStore;

public final class SlidModule_ProvideSlidStoreFactory implements Factory<SlidStore> {
  private final SlidModule module;

  public SlidModule_ProvideSlidStoreFactory(SlidModule module) {
    this.module = module;
  }

  @Override
  public SlidStore get() {
    return provideSlidStore(module);
  }

  public static SlidModule_ProvideSlidStoreFactory create(SlidModule module) {
    return new SlidModule_ProvideSlidStoreFactory(module);
  }

  public static SlidStore provideSlidStore(SlidModule instance) {
    // A null result from the module throws here instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.provideSlidStore());
  }
}
