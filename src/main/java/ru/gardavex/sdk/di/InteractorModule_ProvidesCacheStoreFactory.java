/*
 * Exposes InteractorModule's CacheStore binding as a Dagger Factory. The binding needs no other
 * dependencies, so get() simply forwards the held module to the static helper. That helper calls
 * providesCacheStore on each request and throws a NullPointerException if it returns null.
 */
package ru.gardavex.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.gardavex.core.cache.CacheStore;

public final class InteractorModule_ProvidesCacheStoreFactory
    implements Factory<CacheStore> {
  private final InteractorModule module;

  public InteractorModule_ProvidesCacheStoreFactory(InteractorModule module) {
    this.module = module;
  }

  @Override
  public CacheStore get() {
    return providesCacheStore(module);
  }

  public static InteractorModule_ProvidesCacheStoreFactory create(InteractorModule module) {
    return new InteractorModule_ProvidesCacheStoreFactory(module);
  }

  public static CacheStore providesCacheStore(InteractorModule instance) {
    return Preconditions.checkNotNullFromProvides(
        instance.providesCacheStore());
  }
}
