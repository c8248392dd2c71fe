/*
 * Exposes AppModule.provideUnauthorizedHandler as a Factory. Every get() reruns the module's cast
 * of the application, so a ClassCastException from that cast reaches the caller of get(). A null
 * result fails checkNotNullFromProvides with NullPointerException.
 */
package ru.gardavex.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.gardavex.sdk.UnauthorizedHandler;

public final class AppModule_ProvideUnauthorizedHandlerFactory implements Factory<UnauthorizedHandler> {
  private final AppModule module;

  public AppModule_ProvideUnauthorizedHandlerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public UnauthorizedHandler get() {
    return provideUnauthorizedHandler(module);
  }

  public static AppModule_ProvideUnauthorizedHandlerFactory create(AppModule module) {
    return new AppModule_ProvideUnauthorizedHandlerFactory(module);
  }

  public static UnauthorizedHandler provideUnauthorizedHandler(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideUnauthorizedHandler());
  }
}
