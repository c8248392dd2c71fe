/*
 * Produces DeviceManagerHid for Dagger. It holds Providers for the BLE client, BleManager, the HID
 * connection manager and the bond manager, resolves each one on get(), and forwards them to
 * S6BleModule.provideDeviceManagerHid through the static helper. Arguments are passed by position,
 * and every position has a distinct type, so a mismatch fails to compile.
 */
package ru.gardavex.ble.s6.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import com.polidea.rxandroidble.RxBleClient;
import ru.gardavex.ble.s6.ConnectionManagerHid;
import ru.gardavex.ble.s6.DeviceManagerHid;
import ru.gardavex.sdk.ble.BleManager;
import ru.gardavex.sdk.ble.BondManager;

public final class S6BleModule_ProvideDeviceManagerHidFactory implements Factory<DeviceManagerHid> {
  private final S6BleModule module;

  private final Provider<RxBleClient> rxBleClientProvider;

  private final Provider<BleManager> bleManagerProvider;

  /**
   * Resolving this Provider yields ConnectionManagerHid, and with it the HidManager behind it,
   * before DeviceManagerHid is constructed.
   */
  private final Provider<ConnectionManagerHid> connectionManagerProvider;

  private final Provider<BondManager> bondManagerProvider;

  public S6BleModule_ProvideDeviceManagerHidFactory(S6BleModule module,
      Provider<RxBleClient> rxBleClientProvider,
      Provider<BleManager> bleManagerProvider,
      Provider<ConnectionManagerHid> connectionManagerProvider,
      Provider<BondManager> bondManagerProvider) {
    this.module = module;
    this.rxBleClientProvider = rxBleClientProvider;
    this.bleManagerProvider = bleManagerProvider;
    this.connectionManagerProvider = connectionManagerProvider;
    this.bondManagerProvider = bondManagerProvider;
  }

  /**
   * Four Provider lookups per call, then one module call; no instance is cached here.
   */
  @Override
  public DeviceManagerHid get() {
    return provideDeviceManagerHid(module, rxBleClientProvider.get(), bleManagerProvider.get(), connectionManagerProvider.get(), bondManagerProvider.get());
  }

  public static S6BleModule_ProvideDeviceManagerHidFactory create(S6BleModule module,
      Provider<RxBleClient> rxBleClientProvider,
      Provider<BleManager> bleManagerProvider,
      Provider<ConnectionManagerHid> connectionManagerProvider,
      Provider<BondManager> bondManagerProvider) {
    return new S6BleModule_ProvideDeviceManagerHidFactory(module, rxBleClientProvider, bleManagerProvider, connectionManagerProvider, bondManagerProvider);
  }

  /**
   * Throws NullPointerException if the module returns null.
   */
  public static DeviceManagerHid provideDeviceManagerHid(S6BleModule instance,
      RxBleClient rxBleClient,
      BleManager bleManager,
      ConnectionManagerHid connectionManager,
      BondManager bondManager) {
    return Preconditions.checkNotNullFromProvides(instance.provideDeviceManagerHid(rxBleClient, bleManager, connectionManager, bondManager));
  }
}
