/*
 * Dagger factory that supplies an AppStore. On each get it asks its Application provider for the
 * application and passes it to StoreModule.providesAppStore. The static providesAppStore throws if
 * the module method returns null, so a faulty provider fails at injection rather than later at
 * first use.
 */
package ru.gardavex.wear2.di;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.gardavex.app.AppStore;

public final class StoreModule_ProvidesAppStoreFactory implements Factory<AppStore> {
  private final StoreModule module;

  private final Provider<Application> applicationProvider;

  public StoreModule_ProvidesAppStoreFactory(
      StoreModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public AppStore get() {
    return providesAppStore(module, applicationProvider.get());
  }

  public static StoreModule_ProvidesAppStoreFactory create(
      StoreModule module, Provider<Application> applicationProvider) {
    return new StoreModule_ProvidesAppStoreFactory(module, applicationProvider);
  }

  public static AppStore providesAppStore(StoreModule instance, Application application) {
    return Preconditions.checkNotNullFromProvides(instance.providesAppStore(application));
  }
}
