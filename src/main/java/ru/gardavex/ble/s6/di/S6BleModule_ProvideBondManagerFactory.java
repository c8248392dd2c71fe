/*
 * Produces BondManager for Dagger: get() takes the current BleManager from its Provider and hands
 * it to S6BleModule.provideBondManager through the static helper.
 */
package ru.gardavex.ble.s6.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.gardavex.sdk.ble.BleManager;
import ru.gardavex.sdk.ble.BondManager;

public final class S6BleModule_ProvideBondManagerFactory implements Factory<BondManager> {
  private final S6BleModule module;

  private final Provider<BleManager> bleManagerProvider;

  public S6BleModule_ProvideBondManagerFactory(S6BleModule module,
      Provider<BleManager> bleManagerProvider) {
    this.module = module;
    this.bleManagerProvider = bleManagerProvider;
  }

  @Override
  public BondManager get() {
    return provideBondManager(module, bleManagerProvider.get());
  }

  public static S6BleModule_ProvideBondManagerFactory create(S6BleModule module,
      Provider<BleManager> bleManagerProvider) {
    return new S6BleModule_ProvideBondManagerFactory(module, bleManagerProvider);
  }

  /**
   * Wraps the module call in checkNotNullFromProvides, which throws NullPointerException instead
   * of returning null; usable directly when a BleManager is already at hand.
   */
  public static BondManager provideBondManager(S6BleModule instance,
      BleManager bleManager) {
    return Preconditions.checkNotNullFromProvides(instance.provideBondManager(bleManager));
  }
}
