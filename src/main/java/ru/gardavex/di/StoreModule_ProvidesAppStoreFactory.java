/*
 * Lets the graph obtain an AppStore by pairing the StoreModule with an Application provider. get
 * resolves the Application, then passes both to the static helper. The helper calls
 * providesAppStore and throws NullPointerException if the module returns null.
 */
package ru.gardavex.di;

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
    // Every call produces a new AppStoreImpl. Keeping a single AppStore per scope is up to whoever
    // holds this factory.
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
