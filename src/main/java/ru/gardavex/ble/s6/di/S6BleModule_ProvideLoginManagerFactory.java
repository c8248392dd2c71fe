/*
 * Produces LoginManager for Dagger: get() resolves DeviceStore and ServiceDataObserver from their
 * Providers and passes them to S6BleModule.provideLoginManager through the static helper, which
 * throws NullPointerException on a null result.
 */
package ru.gardavex.ble.s6.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.gardavex.ble.s6.DeviceStore;
import ru.gardavex.ble.s6.LoginManager;
import ru.gardavex.ble.s6.ServiceDataObserver;

public final class S6BleModule_ProvideLoginManagerFactory implements Factory<LoginManager> {
  private final S6BleModule module;

  /**
   * The same DeviceStore binding also feeds RegManager, AuthManagerSupport and
   * DeviceManagerSupport.
   */
  private final Provider<DeviceStore> deviceStoreProvider;

  /**
   * Shared with RegManager, since the module passes one observer binding to both.
   */
  private final Provider<ServiceDataObserver> serviceDataObserverProvider;

  public S6BleModule_ProvideLoginManagerFactory(S6BleModule module,
      Provider<DeviceStore> deviceStoreProvider,
      Provider<ServiceDataObserver> serviceDataObserverProvider) {
    this.module = module;
    this.deviceStoreProvider = deviceStoreProvider;
    this.serviceDataObserverProvider = serviceDataObserverProvider;
  }

  /**
   * No caching: every call yields a new LoginManager built from whatever the Providers return.
   */
  @Override
  public LoginManager get() {
    return provideLoginManager(module, deviceStoreProvider.get(), serviceDataObserverProvider.get());
  }

  public static S6BleModule_ProvideLoginManagerFactory create(S6BleModule module,
      Provider<DeviceStore> deviceStoreProvider,
      Provider<ServiceDataObserver> serviceDataObserverProvider) {
    return new S6BleModule_ProvideLoginManagerFactory(module, deviceStoreProvider, serviceDataObserverProvider);
  }

  public static LoginManager provideLoginManager(S6BleModule instance,
      DeviceStore deviceStore,
      ServiceDataObserver serviceDataObserver) {
    return Preconditions.checkNotNullFromProvides(instance.provideLoginManager(deviceStore, serviceDataObserver));
  }
}
