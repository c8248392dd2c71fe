/*
 * Wraps AppModule.provideAppDataProvider as a Factory. get() and the static helper both call the
 * module method afresh each time and cache nothing. A null result is rejected with
 * NullPointerException by checkNotNullFromProvides, so any single-instance behavior must come from
 * whoever holds this factory.
 */
package ru.gardavex.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.gardavex.sdk.AppDataProvider;

public final class AppModule_ProvideAppDataProviderFactory implements Factory<AppDataProvider> {
  private final AppModule module;

  public AppModule_ProvideAppDataProviderFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public AppDataProvider get() {
    return provideAppDataProvider(module);
  }

  public static AppModule_ProvideAppDataProviderFactory create(AppModule module) {
    return new AppModule_ProvideAppDataProviderFactory(module);
  }

  public static AppDataProvider provideAppDataProvider(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideAppDataProvider());
  }
}
