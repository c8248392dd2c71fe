/*
 * Produces ConnectionManagerSupport for Dagger without any injected inputs: get() simply calls
 * S6BleModule.provideConnectionManagerSupport, which builds it from the module's stored Context.
 */
package ru.gardavex.ble.s6.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.gardavex.ble.s6.ConnectionManagerSupport;

public final class S6BleModule_ProvideConnectionManagerSupportFactory implements Factory<ConnectionManagerSupport> {
  private final S6BleModule module;

  public S6BleModule_ProvideConnectionManagerSupportFactory(S6BleModule module) {
    this.module = module;
  }

  @Override
  public ConnectionManagerSupport get() {
    return provideConnectionManagerSupport(module);
  }

  public static S6BleModule_ProvideConnectionManagerSupportFactory create(S6BleModule module) {
    return new S6BleModule_ProvideConnectionManagerSupportFactory(module);
  }

  /**
   * checkNotNullFromProvides turns a null from the module into a NullPointerException.
   */
  public static ConnectionManagerSupport provideConnectionManagerSupport(S6BleModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideConnectionManagerSupport());
  }
}
