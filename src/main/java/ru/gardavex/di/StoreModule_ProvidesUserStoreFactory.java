/*
 * Exposes StoreModule.providesUserStore as a Factory for UserStore. create stores the module and
 * an Application provider. get resolves the Application and calls the static method, which invokes
 * the module and refuses a null result.
 */
package ru.gardavex.di;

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
    // The Application provider is queried on every call, and each call constructs a fresh
    // UserStore. Any single-instance guarantee must come from the caller.
    return providesUserStore(module, applicationProvider.get());
  }

  public static StoreModule_ProvidesUserStoreFactory create(
      StoreModule module, Provider<Application> applicationProvider) {
    return new StoreModule_ProvidesUserStoreFactory(module, applicationProvider);
  }

  /**
   * Throws NullPointerException if providesUserStore returns null.
   */
  public static UserStore providesUserStore(StoreModule instance, Application application) {
    return Preconditions.checkNotNullFromProvides(instance.providesUserStore(application));
  }
}
