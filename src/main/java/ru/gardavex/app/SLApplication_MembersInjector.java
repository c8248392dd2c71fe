/*
 * Fills SLApplication's @Inject fields from eight providers held since construction. create is a
 * static factory around the constructor. injectMembers calls get on each provider once, in field
 * declaration order, and passes each value to the matching static inject method, which writes that
 * one field directly. The static inject methods can also be called alone to set a single field
 * without going through the providers.
 */
package ru.gardavex.app;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.gardavex.app.widget.services.WidgetsManager;
import ru.gardavex.id.api.SlidClient;
import ru.gardavex.sdk.cmd.domain.engine.CmdEngine;
import ru.gardavex.sdk.device.domain.DeviceInteractor;
import ru.gardavex.slnet.api.SlnetClient;
import ru.gardavex.slnet.api.SlnetStore;

/**
 * Sets the eight injected fields of SLApplication, so none of them can be private.
 */
public final class SLApplication_MembersInjector implements MembersInjector<SLApplication> {
  /**
   * Providers are only stored here and asked only inside injectMembers, so building the injector
   * does not create any dependency.
   */
  private final Provider<DeviceInteractor> deviceInteractorProvider;

  private final Provider<CmdEngine> cmdEngineProvider;

  private final Provider<SlidClient> slidClientProvider;

  private final Provider<SlnetClient> slnetClientProvider;

  private final Provider<SlnetStore> slnetStoreProvider;

  private final Provider<UserStore> userStoreProvider;

  private final Provider<WidgetsManager> widgetsManagerProvider;

  private final Provider<AccessManager> accessManagerProvider;

  /**
   * Stores the providers as given with no null check, so a null provider fails only later, with a
   * NullPointerException inside injectMembers.
   */
  public SLApplication_MembersInjector(
      Provider<DeviceInteractor> deviceInteractorProvider,
      Provider<CmdEngine> cmdEngineProvider,
      Provider<SlidClient> slidClientProvider,
      Provider<SlnetClient> slnetClientProvider,
      Provider<SlnetStore> slnetStoreProvider,
      Provider<UserStore> userStoreProvider,
      Provider<WidgetsManager> widgetsManagerProvider,
      Provider<AccessManager> accessManagerProvider) {
    this.deviceInteractorProvider = deviceInteractorProvider;
    this.cmdEngineProvider = cmdEngineProvider;
    this.slidClientProvider = slidClientProvider;
    this.slnetClientProvider = slnetClientProvider;
    this.slnetStoreProvider = slnetStoreProvider;
    this.userStoreProvider = userStoreProvider;
    this.widgetsManagerProvider = widgetsManagerProvider;
    this.accessManagerProvider = accessManagerProvider;
  }

  /**
   * Each call returns a new injector that shares the given provider objects.
   */
  public static MembersInjector<SLApplication> create(
      Provider<DeviceInteractor> deviceInteractorProvider,
      Provider<CmdEngine> cmdEngineProvider,
      Provider<SlidClient> slidClientProvider,
      Provider<SlnetClient> slnetClientProvider,
      Provider<SlnetStore> slnetStoreProvider,
      Provider<UserStore> userStoreProvider,
      Provider<WidgetsManager> widgetsManagerProvider,
      Provider<AccessManager> accessManagerProvider) {
    return new SLApplication_MembersInjector(deviceInteractorProvider, cmdEngineProvider, slidClientProvider, slnetClientProvider, slnetStoreProvider, userStoreProvider, widgetsManagerProvider, accessManagerProvider);
  }

  /**
   * Each call pulls a value from every provider again, so injecting the same application twice can
   * replace fields with other objects, depending on each binding's scope.
   */
  @Override
  public void injectMembers(SLApplication instance) {
    injectDeviceInteractor(instance, deviceInteractorProvider.get());
    injectCmdEngine(instance, cmdEngineProvider.get());
    injectSlidClient(instance, slidClientProvider.get());
    injectSlnetClient(instance, slnetClientProvider.get());
    injectSlnetStore(instance, slnetStoreProvider.get());
    injectUserStore(instance, userStoreProvider.get());
    injectWidgetsManager(instance, widgetsManagerProvider.get());
    injectAccessManager(instance, accessManagerProvider.get());
  }

  /**
   * The inject methods assign whatever they are given; a null value leaves the field null, and
   * SLApplication.onCreate would then fail when it first uses deviceInteractor.
   */
  public static void injectDeviceInteractor(SLApplication instance, DeviceInteractor deviceInteractor) {
    instance.deviceInteractor = deviceInteractor;
  }

  public static void injectCmdEngine(SLApplication instance, CmdEngine cmdEngine) {
    instance.cmdEngine = cmdEngine;
  }

  public static void injectSlidClient(SLApplication instance, SlidClient slidClient) {
    instance.slidClient = slidClient;
  }

  public static void injectSlnetClient(SLApplication instance, SlnetClient slnetClient) {
    instance.slnetClient = slnetClient;
  }

  public static void injectSlnetStore(SLApplication instance, SlnetStore slnetStore) {
    instance.slnetStore = slnetStore;
  }

  public static void injectUserStore(SLApplication instance, UserStore userStore) {
    instance.userStore = userStore;
  }

  public static void injectWidgetsManager(SLApplication instance, WidgetsManager widgetsManager) {
    instance.widgetsManager = widgetsManager;
  }

  /**
   * SLApplication forwards isAccessRequired, isAccessGranted and setAccessGranted to this field,
   * so it must be set before any screen's onResume reaches SLActivity.checkAccess.
   */
  public static void injectAccessManager(SLApplication instance, AccessManager accessManager) {
    instance.accessManager = accessManager;
  }
}
