/*
 * Puts SlidModule.provideSlidClient behind Dagger's Factory interface. get() takes a SlidStore
 * from the injected provider and passes it to the module. The static create and provideSlidClient
 * let callers build the factory or run the provision directly. Nothing is cached here.
 */
package ru.gardavex.slid;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.gardavex.id.api.SlidClient;
import ru.gardavex.id.api.SlidStore;

public final class SlidModule_ProvideSlidClientFactory implements Factory<SlidClient> {
  private final SlidModule module;

  private final Provider<SlidStore> slidStoreProvider;

  public SlidModule_ProvideSlidClientFactory(
      SlidModule module, Provider<SlidStore> slidStoreProvider) {
    this.module = module;
    this.slidStoreProvider = slidStoreProvider;
  }

  @Override
  public SlidClient get() {
    // Each call asks the module again, and the module builds a new SlidClientImpl every time.
    return provideSlidClient(module, slidStoreProvider.get());
  }

  public static SlidModule_ProvideSlidClientFactory create(
      SlidModule module, Provider<SlidStore> slidStoreProvider) {
    return new SlidModule_ProvideSlidClientFactory(module, slidStoreProvider);
  }

  public static SlidClient provideSlidClient(SlidModule instance, SlidStore slidStore) {
    // checkNotNullFromProvides throws if the module returns null, so a null client cannot reach
    // injection sites.
    return Preconditions.checkNotNullFromProvides(instance.provideSlidClient(slidStore));
  }
}
