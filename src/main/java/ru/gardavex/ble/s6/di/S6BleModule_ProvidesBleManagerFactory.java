/*
 * Produces BleManager, the root BLE binding, for Dagger: get() calls
 * S6BleModule.providesBleManager with no inputs, and the static helper turns a null result into a
 * NullPointerException.
 */
package ru.gardavex.ble.s6.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.gardavex.sdk.ble.BleManager;

public final class S6BleModule_ProvidesBleManagerFactory implements Factory<BleManager> {
  private final S6BleModule module;

  public S6BleModule_ProvidesBleManagerFactory(S6BleModule module) {
    this.module = module;
  }

  @Override
  public BleManager get() {
    return providesBleManager(module);
  }

  public static S6BleModule_ProvidesBleManagerFactory create(S6BleModule module) {
    return new S6BleModule_ProvidesBleManagerFactory(module);
  }

  public static BleManager providesBleManager(S6BleModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providesBleManager());
  }
}
