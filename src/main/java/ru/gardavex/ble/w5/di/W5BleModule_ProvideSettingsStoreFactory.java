/*
 * Dagger factory for the settings store. get() calls the module's provider method each time, so
 * each call returns a new store, and the static helper throws if the module returns null; no
 * singleton caching happens in this class.
 */
package ru.gardavex.ble.w5.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.gardavex.ble.w5.SettingsStore;

public final class W5BleModule_ProvideSettingsStoreFactory implements Factory<SettingsStore> {
  private final W5BleModule module;

  public W5BleModule_ProvideSettingsStoreFactory(W5BleModule module) {
    this.module = module;
  }

  @Override
  public SettingsStore get() {
    return provideSettingsStore(module);
  }

  public static W5BleModule_ProvideSettingsStoreFactory create(W5BleModule module) {
    return new W5BleModule_ProvideSettingsStoreFactory(module);
  }

  public static SettingsStore provideSettingsStore(W5BleModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideSettingsStore());
  }
}
