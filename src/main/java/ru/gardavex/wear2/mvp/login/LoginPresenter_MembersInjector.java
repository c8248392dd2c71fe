/*
 * Sets the five @Inject fields of LoginPresenter from Dagger providers. The providers are kept by
 * the constructor or the create factory, and injectMembers takes one instance from each and
 * assigns it through a static helper.
 */
package ru.gardavex.wear2.mvp.login;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.gardavex.sdk.device.domain.DeviceInteractor;
import ru.gardavex.slnet.api.SlnetClient;
import ru.gardavex.app.AppStore;
import ru.gardavex.wear2.auth.WearableAPIManager;

public final class LoginPresenter_MembersInjector implements MembersInjector<LoginPresenter> {
  private final Provider<SlnetClient> slnetClientProvider;
  private final Provider<Context> contextProvider;
  private final Provider<WearableAPIManager> wearableAPIManagerProvider;
  private final Provider<AppStore> appStoreProvider;
  private final Provider<DeviceInteractor> deviceInteractorProvider;

  public LoginPresenter_MembersInjector(
      Provider<SlnetClient> slnetClientProvider,
      Provider<Context> contextProvider,
      Provider<WearableAPIManager> wearableAPIManagerProvider,
      Provider<AppStore> appStoreProvider,
      Provider<DeviceInteractor> deviceInteractorProvider) {
    this.slnetClientProvider = slnetClientProvider;
    this.contextProvider = contextProvider;
    this.wearableAPIManagerProvider = wearableAPIManagerProvider;
    this.appStoreProvider = appStoreProvider;
    this.deviceInteractorProvider = deviceInteractorProvider;
  }

  public static MembersInjector<LoginPresenter> create(
      Provider<SlnetClient> slnetClientProvider,
      Provider<Context> contextProvider,
      Provider<WearableAPIManager> wearableAPIManagerProvider,
      Provider<AppStore> appStoreProvider,
      Provider<DeviceInteractor> deviceInteractorProvider) {
    return new LoginPresenter_MembersInjector(
        slnetClientProvider,
        contextProvider,
        wearableAPIManagerProvider,
        appStoreProvider,
        deviceInteractorProvider);
  }

  /**
   * Calls get on every provider once per call, so each injection receives whatever instance the
   * provider supplies at that moment; the assignments happen in the declared field order.
   */
  @Override
  public void injectMembers(LoginPresenter instance) {
    injectSlnetClient(instance, slnetClientProvider.get());
    injectContext(instance, contextProvider.get());
    injectWearableAPIManager(instance, wearableAPIManagerProvider.get());
    injectAppStore(instance, appStoreProvider.get());
    injectDeviceInteractor(instance, deviceInteractorProvider.get());
  }

  /**
   * The static helpers write the package-private fields directly, which is why this class must
   * live in the presenter's package; each can be used on its own to set a single field.
   */
  public static void injectSlnetClient(LoginPresenter instance, SlnetClient slnetClient) {
    instance.slnetClient = slnetClient;
  }

  public static void injectContext(LoginPresenter instance, Context context) {
    instance.context = context;
  }

  public static void injectWearableAPIManager(
      LoginPresenter instance, WearableAPIManager wearableAPIManager) {
    instance.wearableAPIManager = wearableAPIManager;
  }

  public static void injectAppStore(LoginPresenter instance, AppStore appStore) {
    instance.appStore = appStore;
  }

  public static void injectDeviceInteractor(
      LoginPresenter instance, DeviceInteractor deviceInteractor) {
    instance.deviceInteractor = deviceInteractor;
  }
}
