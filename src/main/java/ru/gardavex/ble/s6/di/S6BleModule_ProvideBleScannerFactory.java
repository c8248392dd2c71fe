/*
 * Produces BleScanner for Dagger: get() resolves BleManager from its Provider and passes it to
 * S6BleModule.provideBleScanner through the static helper, which rejects a null result.
 */
package ru.gardavex.ble.s6.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.gardavex.ble.s6.BleScanner;
import ru.gardavex.sdk.ble.BleManager;

public final class S6BleModule_ProvideBleScannerFactory implements Factory<BleScanner> {
  private final S6BleModule module;

  private final Provider<BleManager> bleManagerProvider;

  public S6BleModule_ProvideBleScannerFactory(S6BleModule module,
      Provider<BleManager> bleManagerProvider) {
    this.module = module;
    this.bleManagerProvider = bleManagerProvider;
  }

  /**
   * Runs the module method on every call; sharing one scanner relies on the scoping applied by
   * whoever holds this factory.
   */
  @Override
  public BleScanner get() {
    return provideBleScanner(module, bleManagerProvider.get());
  }

  public static S6BleModule_ProvideBleScannerFactory create(S6BleModule module,
      Provider<BleManager> bleManagerProvider) {
    return new S6BleModule_ProvideBleScannerFactory(module, bleManagerProvider);
  }

  public static BleScanner provideBleScanner(S6BleModule instance,
      BleManager bleManager) {
    return Preconditions.checkNotNullFromProvides(instance.provideBleScanner(bleManager));
  }
}
