/*
 * A Dagger MembersInjector for SLWear2Application. It holds one Provider per injected field, and
 * injectMembers asks each provider for a value and assigns it straight to the application's field.
 * The static inject methods let a component set one field without an injector instance. They write
 * the fields directly, which is why this class shares the application's package.
 */
package ru.gardavex.wear2.app;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.gardavex.id.api.SlidClient;
import ru.gardavex.sdk.device.domain.DeviceInteractor;
import ru.gardavex.slnet.api.SlnetClient;
import ru.gardavex.slnet.api.SlnetStore;

/**
 * Sets the four injected fields of SLWear2Application, so none of them can be private.
 */
public final class SLWear2Application_MembersInjector implements MembersInjector<SLWear2Application> {
  /**
   * Providers, not values, are stored, so each injectMembers call gets whatever the provider
   * returns then: fresh or cached, according to its binding.
   */
  private final Provider<SlidClient> slidClientProvider;

  private final Provider<SlnetClient> slnetClientProvider;

  private final Provider<SlnetStore> slnetStoreProvider;

  private final Provider<DeviceInteractor> deviceInteractorProvider;

  public SLWear2Application_MembersInjector(Provider<SlidClient> slidClientProvider,
      Provider<SlnetClient> slnetClientProvider, Provider<SlnetStore> slnetStoreProvider,
      Provider<DeviceInteractor> deviceInteractorProvider) {
    this.slidClientProvider = slidClientProvider;
    this.slnetClientProvider = slnetClientProvider;
    this.slnetStoreProvider = slnetStoreProvider;
    this.deviceInteractorProvider = deviceInteractorProvider;
  }

  /**
   * A static factory taking the same four providers as the constructor.
   */
  public static MembersInjector<SLWear2Application> create(Provider<SlidClient> slidClientProvider,
      Provider<SlnetClient> slnetClientProvider, Provider<SlnetStore> slnetStoreProvider,
      Provider<DeviceInteractor> deviceInteractorProvider) {
    return new SLWear2Application_MembersInjector(slidClientProvider, slnetClientProvider, slnetStoreProvider, deviceInteractorProvider);
  }

  @Override
  public void injectMembers(SLWear2Application instance) {
    // Fields are set in a fixed order, all four on each call. A provider that throws leaves the
    // later fields as they were.
    injectSlidClient(instance, slidClientProvider.get());
    injectSlnetClient(instance, slnetClientProvider.get());
    injectSlnetStore(instance, slnetStoreProvider.get());
    injectDeviceInteractor(instance, deviceInteractorProvider.get());
  }

  /**
   * Plain field assignment, so the application can then use the value in onCreate without any
   * lookup.
   */
  public static void injectSlidClient(SLWear2Application instance, SlidClient slidClient) {
    instance.slidClient = slidClient;
  }

  public static void injectSlnetClient(SLWear2Application instance, SlnetClient slnetClient) {
    instance.slnetClient = slnetClient;
  }

  public static void injectSlnetStore(SLWear2Application instance, SlnetStore slnetStore) {
    instance.slnetStore = slnetStore;
  }

  public static void injectDeviceInteractor(SLWear2Application instance,
      DeviceInteractor deviceInteractor) {
    instance.deviceInteractor = deviceInteractor;
  }
}
