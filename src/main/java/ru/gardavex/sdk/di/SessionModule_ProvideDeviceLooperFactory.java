/*
 * Adapts SessionModule's DeviceLooper binding to Dagger's Factory contract. On each get() the
 * factory resolves a SlnetClient from its provider and passes it, with the module, to the static
 * helper. The helper calls provideDeviceLooper and rejects a null result.
 */
package ru.gardavex.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.gardavex.sdk.device.data.DeviceLooper;
import ru.gardavex.slnet.api.SlnetClient;

public final class SessionModule_ProvideDeviceLooperFactory
    implements Factory<DeviceLooper> {
  private final SessionModule module;

  private final Provider<SlnetClient> slnetClientProvider;

  public SessionModule_ProvideDeviceLooperFactory(
      SessionModule module, Provider<SlnetClient> slnetClientProvider) {
    this.module = module;
    this.slnetClientProvider = slnetClientProvider;
  }

  @Override
  public DeviceLooper get() {
    // The SlnetClient is fetched on every call, and no looper is cached here, so each get() builds
    // a new DeviceLooperImpl. Sharing one looper, as @Singleton on the module method requires, is
    // left to whatever holds this factory.
    return provideDeviceLooper(module, slnetClientProvider.get());
  }

  public static SessionModule_ProvideDeviceLooperFactory create(
      SessionModule module, Provider<SlnetClient> slnetClientProvider) {
    return new SessionModule_ProvideDeviceLooperFactory(module, slnetClientProvider);
  }

  public static DeviceLooper provideDeviceLooper(
      SessionModule instance, SlnetClient slnetClient) {
    // Throws a NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(
        instance.provideDeviceLooper(slnetClient));
  }
}
