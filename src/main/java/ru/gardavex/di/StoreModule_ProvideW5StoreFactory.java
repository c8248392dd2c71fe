/*
 * Wraps StoreModule.provideW5Store in a Factory so the graph can build a W5Store on demand. create
 * builds the factory, get resolves the Application and delegates to the static method. That method
 * calls the module and rejects a null result.
 */
package ru.gardavex.di;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.gardavex.W5Store;

public final class StoreModule_ProvideW5StoreFactory implements Factory<W5Store> {
  private final StoreModule module;

  private final Provider<Application> applicationProvider;

  public StoreModule_ProvideW5StoreFactory(
      StoreModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public W5Store get() {
    // There is no caching here. Each call asks the provider for the Application and gets a new
    // W5StoreImpl from the module.
    return provideW5Store(module, applicationProvider.get());
  }

  public static StoreModule_ProvideW5StoreFactory create(
      StoreModule module, Provider<Application> applicationProvider) {
    return new StoreModule_ProvideW5StoreFactory(module, applicationProvider);
  }

  public static W5Store provideW5Store(StoreModule instance, Application application) {
    return Preconditions.checkNotNullFromProvides(instance.provideW5Store(application));
  }
}
