/*
 * Produces the HidManager binding for Dagger: get() resolves BleManager and passes it to
 * S6BleModule.provideHidDetector through the static helper, which rejects a null result.
 */
package ru.gardavex.ble.s6.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.gardavex.sdk.ble.BleManager;
import ru.gardavex.sdk.ble.HidManager;

public final class S6BleModule_ProvideHidDetectorFactory implements Factory<HidManager> {
  private final S6BleModule module;

  private final Provider<BleManager> bleManagerProvider;

  public S6BleModule_ProvideHidDetectorFactory(S6BleModule module,
      Provider<BleManager> bleManagerProvider) {
    this.module = module;
    this.bleManagerProvider = bleManagerProvider;
  }

  /**
   * The HidManager returned here is the input that the HID connection manager, the auth manager
   * and the recovery manager all take.
   */
  @Override
  public HidManager get() {
    return provideHidDetector(module, bleManagerProvider.get());
  }

  public static S6BleModule_ProvideHidDetectorFactory create(S6BleModule module,
      Provider<BleManager> bleManagerProvider) {
    return new S6BleModule_ProvideHidDetectorFactory(module, bleManagerProvider);
  }

  public static HidManager provideHidDetector(S6BleModule instance,
      BleManager bleManager) {
    return Preconditions.checkNotNullFromProvides(instance.provideHidDetector(bleManager));
  }
}
