/*
 * Produces DeviceManagerSupport for Dagger; it needs six inputs, second only to the auth manager's
 * seven. get() resolves the BLE client, BleManager, AuthManagerSupport, StateHolderSupport,
 * BondManager and DeviceStore Providers. It hands them in the same order to
 * S6BleModule.provideDeviceManagerSupport through the static helper, which rejects a null result.
 * Because AuthManagerSupport is one of the inputs, get() also resolves that manager's own
 * dependencies first.
 */
package ru.gardavex.ble.s6.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import com.polidea.rxandroidble.RxBleClient;
import ru.gardavex.ble.s6.AuthManagerSupport;
import ru.gardavex.ble.s6.DeviceManagerSupport;
import ru.gardavex.ble.s6.DeviceStore;
import ru.gardavex.ble.s6.StateHolderSupport;
import ru.gardavex.sdk.ble.BleManager;
import ru.gardavex.sdk.ble.BondManager;

public final class S6BleModule_ProvideDeviceManagerSupportFactory implements Factory<DeviceManagerSupport> {
  private final S6BleModule module;

  private final Provider<RxBleClient> rxBleClientProvider;

  private final Provider<BleManager> bleManagerProvider;

  /**
   * Resolving this Provider pulls in the whole auth chain: registration, login, scanner, HID
   * manager and connection manager.
   */
  private final Provider<AuthManagerSupport> authManagerProvider;

  /**
   * StateHolderSupport is also an input to AuthManagerSupport, so with a single scoped binding
   * both managers share one state holder.
   */
  private final Provider<StateHolderSupport> stateHolderProvider;

  private final Provider<BondManager> bondManagerProvider;

  /**
   * DeviceStore likewise reaches this manager both directly and through the auth manager.
   */
  private final Provider<DeviceStore> deviceStoreProvider;

  public S6BleModule_ProvideDeviceManagerSupportFactory(S6BleModule module,
      Provider<RxBleClient> rxBleClientProvider,
      Provider<BleManager> bleManagerProvider,
      Provider<AuthManagerSupport> authManagerProvider,
      Provider<StateHolderSupport> stateHolderProvider,
      Provider<BondManager> bondManagerProvider,
      Provider<DeviceStore> deviceStoreProvider) {
    this.module = module;
    this.rxBleClientProvider = rxBleClientProvider;
    this.bleManagerProvider = bleManagerProvider;
    this.authManagerProvider = authManagerProvider;
    this.stateHolderProvider = stateHolderProvider;
    this.bondManagerProvider = bondManagerProvider;
    this.deviceStoreProvider = deviceStoreProvider;
  }

  @Override
  public DeviceManagerSupport get() {
    return provideDeviceManagerSupport(module, rxBleClientProvider.get(), bleManagerProvider.get(), authManagerProvider.get(), stateHolderProvider.get(), bondManagerProvider.get(), deviceStoreProvider.get());
  }

  public static S6BleModule_ProvideDeviceManagerSupportFactory create(S6BleModule module,
      Provider<RxBleClient> rxBleClientProvider,
      Provider<BleManager> bleManagerProvider,
      Provider<AuthManagerSupport> authManagerProvider,
      Provider<StateHolderSupport> stateHolderProvider,
      Provider<BondManager> bondManagerProvider,
      Provider<DeviceStore> deviceStoreProvider) {
    return new S6BleModule_ProvideDeviceManagerSupportFactory(module, rxBleClientProvider, bleManagerProvider, authManagerProvider, stateHolderProvider, bondManagerProvider, deviceStoreProvider);
  }

  /**
   * The parameter list mirrors the module method one to one; checkNotNullFromProvides throws
   * NullPointerException on a null result.
   */
  public static DeviceManagerSupport provideDeviceManagerSupport(S6BleModule instance,
      RxBleClient rxBleClient,
      BleManager bleManager,
      AuthManagerSupport authManager,
      StateHolderSupport stateHolder,
      BondManager bondManager,
      DeviceStore deviceStore) {
    return Preconditions.checkNotNullFromProvides(instance.provideDeviceManagerSupport(rxBleClient, bleManager, authManager, stateHolder, bondManager, deviceStore));
  }
}
