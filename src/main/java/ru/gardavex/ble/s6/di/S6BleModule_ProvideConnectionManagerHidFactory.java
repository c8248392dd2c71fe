/*
 * Produces ConnectionManagerHid for Dagger from a HidManager: get() resolves the HidManager
 * Provider, then calls S6BleModule.provideConnectionManagerHid through the static helper.
 */
package ru.gardavex.ble.s6.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.gardavex.ble.s6.ConnectionManagerHid;
import ru.gardavex.sdk.ble.HidManager;

public final class S6BleModule_ProvideConnectionManagerHidFactory implements Factory<ConnectionManagerHid> {
  private final S6BleModule module;

  /**
   * Not resolved at construction but read on each get(), so the binding behind it need not exist
   * yet when this factory is created.
   */
  private final Provider<HidManager> hidManagerProvider;

  public S6BleModule_ProvideConnectionManagerHidFactory(S6BleModule module,
      Provider<HidManager> hidManagerProvider) {
    this.module = module;
    this.hidManagerProvider = hidManagerProvider;
  }

  @Override
  public ConnectionManagerHid get() {
    return provideConnectionManagerHid(module, hidManagerProvider.get());
  }

  public static S6BleModule_ProvideConnectionManagerHidFactory create(S6BleModule module,
      Provider<HidManager> hidManagerProvider) {
    return new S6BleModule_ProvideConnectionManagerHidFactory(module, hidManagerProvider);
  }

  /**
   * Throws NullPointerException if the module method returns null.
   */
  public static ConnectionManagerHid provideConnectionManagerHid(S6BleModule instance,
      HidManager hidManager) {
    return Preconditions.checkNotNullFromProvides(instance.provideConnectionManagerHid(hidManager));
  }
}
