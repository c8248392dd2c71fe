/*
 * Dagger factory that supplies a UserStore. On each get it asks its Application provider for the
 * application and hands it to StoreModule.providesUserStore. The static providesUserStore throws
 * if the module returns null, so injection fails at once rather than leaving a null store behind.
 */
package ru.gardavex.wear2.di;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.gardavex.app.UserStore;

public final class StoreModule_ProvidesUserStoreFactory implements Factory<UserStore> {
  private final StoreModule module;

  private final Provider<Application> applicationProvider;

  public StoreModule_ProvidesUserStoreFactory(
      StoreModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public UserStore get() {
    return providesUserStore(module, applicationProvider.get());
  }

  public static StoreModule_ProvidesUserStoreFactory create(
      StoreModule module, Provider<Application> applicationProvider) {
    return new StoreModule_ProvidesUserStoreFactory(module, applicationProvider);
  }

  public static UserStore providesUserStore(StoreModule instance, Application application) {
    return Preconditions.checkNotNullFromProvides(instance.providesUserStore(application));
  }
}
