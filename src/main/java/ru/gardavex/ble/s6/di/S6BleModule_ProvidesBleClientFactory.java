/*
 * Produces RxBleClient for Dagger: get() calls S6BleModule.providesBleClient, which creates the
 * client from the module's Context, and the static helper throws NullPointerException on a null
 * result.
 */
package ru.gardavex.ble.s6.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.polidea.rxandroidble.RxBleClient;

public final class S6BleModule_ProvidesBleClientFactory implements Factory<RxBleClient> {
  private final S6BleModule module;

  public S6BleModule_ProvidesBleClientFactory(S6BleModule module) {
    this.module = module;
  }

  @Override
  public RxBleClient get() {
    return providesBleClient(module);
  }

  public static S6BleModule_ProvidesBleClientFactory create(S6BleModule module) {
    return new S6BleModule_ProvidesBleClientFactory(module);
  }

  public static RxBleClient providesBleClient(S6BleModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providesBleClient());
  }
}
