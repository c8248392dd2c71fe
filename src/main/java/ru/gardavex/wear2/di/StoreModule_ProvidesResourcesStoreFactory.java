package ru.gardavex.wear2.di;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory for ResourcesStore. Each get() reads the Application and builds a new anonymous store,
 * so any AppScope caching has to wrap this factory.
 */
public final class StoreModule_ProvidesResourcesStoreFactory implements Factory<ResourcesStore> {
  private final StoreModule module;

  private final Provider<Application> applicationProvider;

  public StoreModule_ProvidesResourcesStoreFactory(
      StoreModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ResourcesStore get() {
    return providesResourcesStore(module, applicationProvider.get());
  }

  public static StoreModule_ProvidesResourcesStoreFactory create(
      StoreModule module, Provider<Application> applicationProvider) {
    return new StoreModule_ProvidesResourcesStoreFactory(module, applicationProvider);
  }

  /**
   * The binding is non-null: if providesResourcesStore returns null, checkNotNullFromProvides
   * throws instead of passing null on.
   */
  public static ResourcesStore providesResourcesStore(StoreModule instance,
      Application application) {
    return Preconditions.checkNotNullFromProvides(instance.providesResourcesStore(application));
  }
}
