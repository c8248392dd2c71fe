/*
 * Produces the CmdExecutorProvider by collecting an SlnetClient, a W5DeviceManager, a
 * DeviceManagerHid and a NetworkStatusProvider from four providers and passing them to
 * CmdModule.providesCmdFactory. The constructor only stores the providers; nothing is resolved
 * until get(). get() requests all four in argument order and then delegates to the static
 * providesCmdFactory. That static method wraps the module call in checkNotNullFromProvides, which
 * turns a null result into a NullPointerException.
 */
package ru.gardavex.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.gardavex.ble.s6.DeviceManagerHid;
import ru.gardavex.ble.w5.W5DeviceManager;
import ru.gardavex.sdk.cmd.data.executor.NetworkStatusProvider;
import ru.gardavex.sdk.cmd.domain.executor.CmdExecutorProvider;
import ru.gardavex.slnet.api.SlnetClient;

public final class CmdModule_ProvidesCmdFactoryFactory implements Factory<CmdExecutorProvider> {
  private final CmdModule module;

  private final Provider<SlnetClient> slnetClientProvider;

  private final Provider<W5DeviceManager> w5DeviceManagerProvider;

  /**
   * Holds the DeviceManagerHid provider, despite its more general field name.
   */
  private final Provider<DeviceManagerHid> deviceManagerProvider;

  private final Provider<NetworkStatusProvider> networkStatusProvider;

  public CmdModule_ProvidesCmdFactoryFactory(
      CmdModule module,
      Provider<SlnetClient> slnetClientProvider,
      Provider<W5DeviceManager> w5DeviceManagerProvider,
      Provider<DeviceManagerHid> deviceManagerProvider,
      Provider<NetworkStatusProvider> networkStatusProvider) {
    this.module = module;
    this.slnetClientProvider = slnetClientProvider;
    this.w5DeviceManagerProvider = w5DeviceManagerProvider;
    this.deviceManagerProvider = deviceManagerProvider;
    this.networkStatusProvider = networkStatusProvider;
  }

  @Override
  public CmdExecutorProvider get() {
    // A value is taken from every provider on each call; whether these are shared instances
    // depends on how those providers are scoped.
    return providesCmdFactory(module, slnetClientProvider.get(), w5DeviceManagerProvider.get(), deviceManagerProvider.get(), networkStatusProvider.get());
  }

  /**
   * Static alternative to the constructor, taking the same arguments.
   */
  public static CmdModule_ProvidesCmdFactoryFactory create(
      CmdModule module,
      Provider<SlnetClient> slnetClientProvider,
      Provider<W5DeviceManager> w5DeviceManagerProvider,
      Provider<DeviceManagerHid> deviceManagerProvider,
      Provider<NetworkStatusProvider> networkStatusProvider) {
    return new CmdModule_ProvidesCmdFactoryFactory(module, slnetClientProvider, w5DeviceManagerProvider, deviceManagerProvider, networkStatusProvider);
  }

  public static CmdExecutorProvider providesCmdFactory(
      CmdModule module,
      SlnetClient slnetClient,
      W5DeviceManager w5DeviceManager,
      DeviceManagerHid deviceManagerHid,
      NetworkStatusProvider networkStatusProvider) {
    return Preconditions.checkNotNullFromProvides(module.providesCmdFactory(slnetClient, w5DeviceManager, deviceManagerHid, networkStatusProvider));
  }
}
