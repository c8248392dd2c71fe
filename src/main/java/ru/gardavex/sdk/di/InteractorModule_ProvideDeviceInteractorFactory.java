/*
 * Supplies a DeviceInteractor by collecting nine dependencies and passing them to
 * InteractorModule.provideDeviceInteractor: settings, network client, session, two device
 * managers, device and cache stores, a DAO manager and an rx Scheduler. The object holds only
 * Provider references, so building it resolves nothing. Each get() resolves all nine in parameter
 * order and invokes the module method afresh. The static provideDeviceInteractor does the same
 * work with already-resolved values, and get() routes through it, so both paths share the null
 * check.
 */
package ru.gardavex.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.gardavex.ble.s6.DeviceManagerHid;
import ru.gardavex.ble.w5.W5DeviceManager;
import ru.gardavex.core.cache.CacheStore;
import ru.gardavex.sdk.device.data.DeviceStore;
import ru.gardavex.sdk.device.domain.DeviceInteractor;
import ru.gardavex.sdk.device.domain.Session;
import ru.gardavex.sdk.settings.gen6.domain.Gen6SettingsInteractor;
import ru.gardavex.slnet.api.SlnetClient;
import ru.gardavex.slnet.dao.SlnetDaoManager;

import rx.Scheduler;

public final class InteractorModule_ProvideDeviceInteractorFactory implements Factory<DeviceInteractor> {
  private final InteractorModule module;

  private final Provider<Gen6SettingsInteractor> settingsInteractorProvider;

  private final Provider<SlnetClient> slnetClientProvider;

  private final Provider<Session> sessionProvider;

  /**
   * Two separate device manager providers are kept, one for DeviceManagerHid and one for
   * W5DeviceManager, and both are resolved on every get().
   */
  private final Provider<DeviceManagerHid> deviceManagerProvider;

  private final Provider<W5DeviceManager> w5DeviceManagerProvider;

  private final Provider<DeviceStore> deviceStoreProvider;

  private final Provider<SlnetDaoManager> daoManagerProvider;

  private final Provider<CacheStore> cacheStoreProvider;

  private final Provider<Scheduler> schedulerProvider;

  /**
   * The constructor does no validation; a null provider is only noticed when get() dereferences it
   * and throws NullPointerException.
   */
  public InteractorModule_ProvideDeviceInteractorFactory(InteractorModule module, 
      Provider<Gen6SettingsInteractor> settingsInteractorProvider, 
      Provider<SlnetClient> slnetClientProvider, 
      Provider<Session> sessionProvider, 
      Provider<DeviceManagerHid> deviceManagerProvider, 
      Provider<W5DeviceManager> w5DeviceManagerProvider, 
      Provider<DeviceStore> deviceStoreProvider, 
      Provider<SlnetDaoManager> daoManagerProvider, 
      Provider<CacheStore> cacheStoreProvider, 
      Provider<Scheduler> schedulerProvider) {
    this.module = module;
    this.settingsInteractorProvider = settingsInteractorProvider;
    this.slnetClientProvider = slnetClientProvider;
    this.sessionProvider = sessionProvider;
    this.deviceManagerProvider = deviceManagerProvider;
    this.w5DeviceManagerProvider = w5DeviceManagerProvider;
    this.deviceStoreProvider = deviceStoreProvider;
    this.daoManagerProvider = daoManagerProvider;
    this.cacheStoreProvider = cacheStoreProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public DeviceInteractor get() {
    // One get() makes nine provider calls, left to right, and then one module call. If the fourth
    // call (deviceManagerProvider) fails, the remaining five providers and the module method are
    // skipped.
    return provideDeviceInteractor(
        module, 
        settingsInteractorProvider.get(), 
        slnetClientProvider.get(), 
        sessionProvider.get(), 
        deviceManagerProvider.get(), 
        w5DeviceManagerProvider.get(), 
        deviceStoreProvider.get(), 
        daoManagerProvider.get(), 
        cacheStoreProvider.get(), 
        schedulerProvider.get());
  }

  public static InteractorModule_ProvideDeviceInteractorFactory create(InteractorModule module, 
      Provider<Gen6SettingsInteractor> settingsInteractorProvider, 
      Provider<SlnetClient> slnetClientProvider, 
      Provider<Session> sessionProvider, 
      Provider<DeviceManagerHid> deviceManagerProvider, 
      Provider<W5DeviceManager> w5DeviceManagerProvider, 
      Provider<DeviceStore> deviceStoreProvider, 
      Provider<SlnetDaoManager> daoManagerProvider, 
      Provider<CacheStore> cacheStoreProvider, 
      Provider<Scheduler> schedulerProvider) {
    return new InteractorModule_ProvideDeviceInteractorFactory(
        module, 
        settingsInteractorProvider, 
        slnetClientProvider, 
        sessionProvider, 
        deviceManagerProvider, 
        w5DeviceManagerProvider, 
        deviceStoreProvider, 
        daoManagerProvider, 
        cacheStoreProvider, 
        schedulerProvider);
  }

  public static DeviceInteractor provideDeviceInteractor(InteractorModule instance, 
      Gen6SettingsInteractor gen6SettingsInteractor, 
      SlnetClient slnetClient, 
      Session session, 
      DeviceManagerHid deviceManager, 
      W5DeviceManager w5DeviceManager, 
      DeviceStore deviceStore, 
      SlnetDaoManager daoManager, 
      CacheStore cacheStore, 
      Scheduler scheduler) {
    // A null from provideDeviceInteractor raises NullPointerException here, so an injected
    // DeviceInteractor is never null.
    return Preconditions.checkNotNullFromProvides(
        instance.provideDeviceInteractor(gen6SettingsInteractor, slnetClient, session, deviceManager, w5DeviceManager, deviceStore, daoManager, cacheStore, scheduler));
  }
}
