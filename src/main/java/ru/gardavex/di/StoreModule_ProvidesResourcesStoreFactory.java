/*
 * Turns StoreModule.providesResourcesStore into a Factory for ResourcesStore. The factory keeps
 * the module and an Application provider. get resolves the Application and hands both to the
 * static method, which can also be called directly.
 */
package ru.gardavex.di;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class StoreModule_ProvidesResourcesStoreFactory
    implements Factory<ResourcesStore> {
  private final StoreModule module;

  private final Provider<Application> applicationProvider;

  public StoreModule_ProvidesResourcesStoreFactory(
      StoreModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ResourcesStore get() {
    // Each call yields a new anonymous ResourcesStore bound to the Application at that moment.
    // Nothing is cached.
    return providesResourcesStore(module, applicationProvider.get());
  }

  public static StoreModule_ProvidesResourcesStoreFactory create(
      StoreModule module, Provider<Application> applicationProvider) {
    return new StoreModule_ProvidesResourcesStoreFactory(module, applicationProvider);
  }

  public static ResourcesStore providesResourcesStore(
      StoreModule instance, Application application) {
    // A null from the module throws NullPointerException here instead of reaching the injected
    // field.
    return Preconditions.checkNotNullFromProvides(
        instance.providesResourcesStore(application));
  }
}
