/*
 * Supplies a DeviceStore from InteractorModule.provideDeviceStore, which takes no inputs, so the
 * factory keeps only the module. Each get() calls the module method again and fails with
 * NullPointerException if it returns null.
 */
package ru.gardavex.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.gardavex.sdk.device.data.DeviceStore;

public final class InteractorModule_ProvideDeviceStoreFactory implements Factory<DeviceStore> {
  private final InteractorModule module;

  public InteractorModule_ProvideDeviceStoreFactory(InteractorModule module) {
    this.module = module;
  }

  @Override
  public DeviceStore get() {
    return provideDeviceStore(module);
  }

  public static InteractorModule_ProvideDeviceStoreFactory create(InteractorModule module) {
    return new InteractorModule_ProvideDeviceStoreFactory(module);
  }

  public static DeviceStore provideDeviceStore(InteractorModule instance) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideDeviceStore());
  }
}
