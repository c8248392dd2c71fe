/*
 * Produces ConnectionRecoveryManager for Dagger. get() resolves RxBleClient, HidManager and
 * BondManager from their Providers, in that order, and passes them to
 * S6BleModule.provideConnectionRecoveryManager. The module adds the clock and scheduler from its
 * own state, so they are not Providers here.
 */
package ru.gardavex.ble.s6.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import com.polidea.rxandroidble.RxBleClient;
import ru.gardavex.ble.s6.ConnectionRecoveryManager;
import ru.gardavex.sdk.ble.BondManager;
import ru.gardavex.sdk.ble.HidManager;

public final class S6BleModule_ProvideConnectionRecoveryManagerFactory implements Factory<ConnectionRecoveryManager> {
  private final S6BleModule module;

  private final Provider<RxBleClient> rxBleClientProvider;

  private final Provider<HidManager> hidManagerProvider;

  private final Provider<BondManager> bondManagerProvider;

  public S6BleModule_ProvideConnectionRecoveryManagerFactory(S6BleModule module,
      Provider<RxBleClient> rxBleClientProvider,
      Provider<HidManager> hidManagerProvider,
      Provider<BondManager> bondManagerProvider) {
    this.module = module;
    this.rxBleClientProvider = rxBleClientProvider;
    this.hidManagerProvider = hidManagerProvider;
    this.bondManagerProvider = bondManagerProvider;
  }

  /**
   * Each call builds a new recovery manager; all of them would still share the module's static
   * scheduler thread.
   */
  @Override
  public ConnectionRecoveryManager get() {
    return provideConnectionRecoveryManager(module, rxBleClientProvider.get(), hidManagerProvider.get(), bondManagerProvider.get());
  }

  public static S6BleModule_ProvideConnectionRecoveryManagerFactory create(S6BleModule module,
      Provider<RxBleClient> rxBleClientProvider,
      Provider<HidManager> hidManagerProvider,
      Provider<BondManager> bondManagerProvider) {
    return new S6BleModule_ProvideConnectionRecoveryManagerFactory(module, rxBleClientProvider, hidManagerProvider, bondManagerProvider);
  }

  /**
   * Declared to return the ConnectionRecoveryManager type, so the HID implementation chosen by the
   * module stays hidden from callers; a null result throws NullPointerException.
   */
  public static ConnectionRecoveryManager provideConnectionRecoveryManager(S6BleModule instance,
      RxBleClient rxBleClient,
      HidManager hidManager,
      BondManager bondManager) {
    return Preconditions.checkNotNullFromProvides(instance.provideConnectionRecoveryManager(rxBleClient, hidManager, bondManager));
  }
}
