/*
 * Adapts SessionModule's KeepAliveManager binding to Dagger's Factory contract. The binding needs
 * only the module, whose stored Context it uses, so get() just delegates to the static helper.
 * That helper builds a new manager on each call and throws a NullPointerException on a null
 * result.
 */
package ru.gardavex.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.gardavex.ble.s6.android.KeepAliveManager;

public final class SessionModule_ProvideKeepAliveManagerFactory
    implements Factory<KeepAliveManager> {
  private final SessionModule module;

  public SessionModule_ProvideKeepAliveManagerFactory(SessionModule module) {
    this.module = module;
  }

  @Override
  public KeepAliveManager get() {
    return provideKeepAliveManager(module);
  }

  public static SessionModule_ProvideKeepAliveManagerFactory create(SessionModule module) {
    return new SessionModule_ProvideKeepAliveManagerFactory(module);
  }

  public static KeepAliveManager provideKeepAliveManager(SessionModule instance) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideKeepAliveManager());
  }
}
