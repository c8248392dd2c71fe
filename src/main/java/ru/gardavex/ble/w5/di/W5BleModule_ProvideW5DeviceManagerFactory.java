/*
 * Dagger factory for the device manager. get() first pulls a settings store from the injected
 * provider, then passes it to the module's provider method, which picks the real manager or the
 * stub by API level. The static helper throws if the module returns null, and nothing here caches
 * the result, so each get() builds a new manager.
 */
package ru.gardavex.ble.w5.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.gardavex.ble.w5.SettingsStore;
import ru.gardavex.ble.w5.W5DeviceManager;

public final class W5BleModule_ProvideW5DeviceManagerFactory implements Factory<W5DeviceManager> {
  private final W5BleModule module;

  private final Provider<SettingsStore> settingsStoreProvider;

  public W5BleModule_ProvideW5DeviceManagerFactory(W5BleModule module,
      Provider<SettingsStore> settingsStoreProvider) {
    this.module = module;
    this.settingsStoreProvider = settingsStoreProvider;
  }

  @Override
  public W5DeviceManager get() {
    return provideW5DeviceManager(module, settingsStoreProvider.get());
  }

  public static W5BleModule_ProvideW5DeviceManagerFactory create(W5BleModule module,
      Provider<SettingsStore> settingsStoreProvider) {
    return new W5BleModule_ProvideW5DeviceManagerFactory(module, settingsStoreProvider);
  }

  public static W5DeviceManager provideW5DeviceManager(W5BleModule instance,
      SettingsStore settings) {
    return Preconditions.checkNotNullFromProvides(instance.provideW5DeviceManager(settings));
  }
}
