/*
 * Adapts SessionModule's Session binding to Dagger's Factory contract. The factory holds the
 * module and nine providers. Each get() resolves every dependency and passes them, together with
 * the module, to the static provideSession helper. The helper calls the module method, which
 * builds an SLSession, and rejects a null result.
 */
package ru.gardavex.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.gardavex.ble.s6.DeviceManagerHid;
import ru.gardavex.ble.w5.W5DeviceManager;
import ru.gardavex.id.api.SlidStore;
import ru.gardavex.sdk.cmd.domain.engine.CmdEngine;
import ru.gardavex.sdk.device.data.DeviceLooper;
import ru.gardavex.sdk.device.data.DeviceStore;
import ru.gardavex.sdk.device.domain.Session;
import ru.gardavex.slnet.api.SlnetClient;
import ru.gardavex.slnet.dao.SlnetDaoManager;

import rx.Scheduler;

public final class SessionModule_ProvideSessionFactory implements Factory<Session> {
  private final SessionModule module;

  /**
   * Each provider is stored unresolved. None is read until get(), so the session's dependencies
   * are not built when the factory is created.
   */
  private final Provider<DeviceStore> deviceStoreProvider;

  private final Provider<SlidStore> slidStoreProvider;

  private final Provider<SlnetClient> slnetClientProvider;

  private final Provider<SlnetDaoManager> daoManagerProvider;

  private final Provider<CmdEngine> cmdEngineProvider;

  private final Provider<DeviceLooper> deviceLooperProvider;

  private final Provider<W5DeviceManager> w5DeviceManagerProvider;

  private final Provider<DeviceManagerHid> deviceManagerProvider;

  private final Provider<Scheduler> schedulerProvider;

  /**
   * The constructor and create take the providers in the same order as provideSession's
   * parameters. Adding a session dependency means extending all four signatures in step.
   */
  public SessionModule_ProvideSessionFactory(
      SessionModule module,
      Provider<DeviceStore> deviceStoreProvider,
      Provider<SlidStore> slidStoreProvider,
      Provider<SlnetClient> slnetClientProvider,
      Provider<SlnetDaoManager> daoManagerProvider,
      Provider<CmdEngine> cmdEngineProvider,
      Provider<DeviceLooper> deviceLooperProvider,
      Provider<W5DeviceManager> w5DeviceManagerProvider,
      Provider<DeviceManagerHid> deviceManagerProvider,
      Provider<Scheduler> schedulerProvider) {
    this.module = module;
    this.deviceStoreProvider = deviceStoreProvider;
    this.slidStoreProvider = slidStoreProvider;
    this.slnetClientProvider = slnetClientProvider;
    this.daoManagerProvider = daoManagerProvider;
    this.cmdEngineProvider = cmdEngineProvider;
    this.deviceLooperProvider = deviceLooperProvider;
    this.w5DeviceManagerProvider = w5DeviceManagerProvider;
    this.deviceManagerProvider = deviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public Session get() {
    // All nine providers are read on every call, in parameter order. Any one that throws aborts
    // the whole construction, and no partial session is kept.
    return provideSession(
        module,
        deviceStoreProvider.get(),
        slidStoreProvider.get(),
        slnetClientProvider.get(),
        daoManagerProvider.get(),
        cmdEngineProvider.get(),
        deviceLooperProvider.get(),
        w5DeviceManagerProvider.get(),
        deviceManagerProvider.get(),
        schedulerProvider.get());
  }

  /**
   * Static alternative to the constructor, with the same arguments in the same order.
   */
  public static SessionModule_ProvideSessionFactory create(
      SessionModule module,
      Provider<DeviceStore> deviceStoreProvider,
      Provider<SlidStore> slidStoreProvider,
      Provider<SlnetClient> slnetClientProvider,
      Provider<SlnetDaoManager> daoManagerProvider,
      Provider<CmdEngine> cmdEngineProvider,
      Provider<DeviceLooper> deviceLooperProvider,
      Provider<W5DeviceManager> w5DeviceManagerProvider,
      Provider<DeviceManagerHid> deviceManagerProvider,
      Provider<Scheduler> schedulerProvider) {
    return new SessionModule_ProvideSessionFactory(
        module,
        deviceStoreProvider,
        slidStoreProvider,
        slnetClientProvider,
        daoManagerProvider,
        cmdEngineProvider,
        deviceLooperProvider,
        w5DeviceManagerProvider,
        deviceManagerProvider,
        schedulerProvider);
  }

  public static Session provideSession(
      SessionModule instance,
      DeviceStore deviceStore,
      SlidStore slidStore,
      SlnetClient slnetClient,
      SlnetDaoManager daoManager,
      CmdEngine cmdEngine,
      DeviceLooper deviceLooper,
      W5DeviceManager w5DeviceManager,
      DeviceManagerHid deviceManager,
      Scheduler scheduler) {
    // checkNotNullFromProvides turns a null session from the module into a NullPointerException at
    // this point, rather than letting it reach a consumer.
    return Preconditions.checkNotNullFromProvides(
        instance.provideSession(
            deviceStore,
            slidStore,
            slnetClient,
            daoManager,
            cmdEngine,
            deviceLooper,
            w5DeviceManager,
            deviceManager,
            scheduler));
  }
}
