/*
 * Turns AppModule.providesAccessManager into a Factory. The module is held once, and each get()
 * call builds a new AccessManagerImpl through it. Null results are refused by
 * checkNotNullFromProvides, which throws NullPointerException.
 */
package ru.gardavex.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.gardavex.app.AccessManager;

public final class AppModule_ProvidesAccessManagerFactory implements Factory<AccessManager> {
  private final AppModule module;

  public AppModule_ProvidesAccessManagerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public AccessManager get() {
    return providesAccessManager(module);
  }

  public static AppModule_ProvidesAccessManagerFactory create(AppModule module) {
    return new AppModule_ProvidesAccessManagerFactory(module);
  }

  public static AccessManager providesAccessManager(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providesAccessManager());
  }
}
