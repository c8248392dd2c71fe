/*
 * Produces DeviceStore for Dagger: get() calls S6BleModule.provideDeviceStore, which builds the
 * store from the module's Context, and the static helper throws NullPointerException if that
 * returns null.
 */
package ru.gardavex.ble.s6.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.gardavex.ble.s6.DeviceStore;

public final class S6BleModule_ProvideDeviceStoreFactory implements Factory<DeviceStore> {
  private final S6BleModule module;

  public S6BleModule_ProvideDeviceStoreFactory(S6BleModule module) {
    this.module = module;
  }

  @Override
  public DeviceStore get() {
    return provideDeviceStore(module);
  }

  public static S6BleModule_ProvideDeviceStoreFactory create(S6BleModule module) {
    return new S6BleModule_ProvideDeviceStoreFactory(module);
  }

  public static DeviceStore provideDeviceStore(S6BleModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideDeviceStore());
  }
}
