/*
 * Produces RegManager for Dagger. The constructor and create() only keep the module and four
 * Providers. get() resolves ConnectionManagerSupport, BondManager, DeviceStore and
 * ServiceDataObserver in that order and forwards them to S6BleModule.provideRegManager through the
 * static helper, which rejects a null result. RegManager is an input to AuthManagerSupport, so
 * resolving the auth manager resolves this binding too.
 */
package ru.gardavex.ble.s6.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.gardavex.ble.s6.ConnectionManagerSupport;
import ru.gardavex.ble.s6.DeviceStore;
import ru.gardavex.ble.s6.RegManager;
import ru.gardavex.ble.s6.ServiceDataObserver;
import ru.gardavex.sdk.ble.BondManager;

public final class S6BleModule_ProvideRegManagerFactory implements Factory<RegManager> {
  private final S6BleModule module;

  /**
   * ConnectionManagerSupport is built from the module's Context alone, so resolving it pulls in no
   * other binding.
   */
  private final Provider<ConnectionManagerSupport> connectionManagerProvider;

  /**
   * BondManager comes from the BleManager binding, so resolving it may also build BleManager.
   */
  private final Provider<BondManager> bondManagerProvider;

  private final Provider<DeviceStore> deviceStoreProvider;

  private final Provider<ServiceDataObserver> serviceDataObserverProvider;

  public S6BleModule_ProvideRegManagerFactory(S6BleModule module,
      Provider<ConnectionManagerSupport> connectionManagerProvider,
      Provider<BondManager> bondManagerProvider,
      Provider<DeviceStore> deviceStoreProvider,
      Provider<ServiceDataObserver> serviceDataObserverProvider) {
    this.module = module;
    this.connectionManagerProvider = connectionManagerProvider;
    this.bondManagerProvider = bondManagerProvider;
    this.deviceStoreProvider = deviceStoreProvider;
    this.serviceDataObserverProvider = serviceDataObserverProvider;
  }

  @Override
  public RegManager get() {
    return provideRegManager(module, connectionManagerProvider.get(), bondManagerProvider.get(), deviceStoreProvider.get(), serviceDataObserverProvider.get());
  }

  public static S6BleModule_ProvideRegManagerFactory create(S6BleModule module,
      Provider<ConnectionManagerSupport> connectionManagerProvider,
      Provider<BondManager> bondManagerProvider,
      Provider<DeviceStore> deviceStoreProvider,
      Provider<ServiceDataObserver> serviceDataObserverProvider) {
    return new S6BleModule_ProvideRegManagerFactory(module, connectionManagerProvider, bondManagerProvider, deviceStoreProvider, serviceDataObserverProvider);
  }

  /**
   * Usable without a factory when all four inputs are already held; a null from the module throws
   * NullPointerException.
   */
  public static RegManager provideRegManager(S6BleModule instance,
      ConnectionManagerSupport connectionManager,
      BondManager bondManager,
      DeviceStore deviceStore,
      ServiceDataObserver serviceDataObserver) {
    return Preconditions.checkNotNullFromProvides(instance.provideRegManager(connectionManager, bondManager, deviceStore, serviceDataObserver));
  }
}
