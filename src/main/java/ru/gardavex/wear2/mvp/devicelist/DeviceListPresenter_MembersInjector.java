/*
 * Sets DeviceListPresenter's two @Inject fields, deviceInteractor and userStore, in that order,
 * from providers. injectMembers takes a value from each provider on every call. The static setters
 * let a component assign a single field without an injector instance. The fields are
 * package-visible, which lets this class in the same package write them.
 */
package ru.gardavex.wear2.mvp.devicelist;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.gardavex.sdk.device.domain.DeviceInteractor;
import ru.gardavex.app.UserStore;

public final class DeviceListPresenter_MembersInjector implements MembersInjector<DeviceListPresenter> {
  private final Provider<DeviceInteractor> deviceInteractorProvider;

  private final Provider<UserStore> userStoreProvider;

  public DeviceListPresenter_MembersInjector(Provider<DeviceInteractor> deviceInteractorProvider,
      Provider<UserStore> userStoreProvider) {
    this.deviceInteractorProvider = deviceInteractorProvider;
    this.userStoreProvider = userStoreProvider;
  }

  public static MembersInjector<DeviceListPresenter> create(
      Provider<DeviceInteractor> deviceInteractorProvider, Provider<UserStore> userStoreProvider) {
    return new DeviceListPresenter_MembersInjector(deviceInteractorProvider, userStoreProvider);
  }

  @Override
  public void injectMembers(DeviceListPresenter instance) {
    injectDeviceInteractor(instance, deviceInteractorProvider.get());
    injectUserStore(instance, userStoreProvider.get());
  }

  public static void injectDeviceInteractor(DeviceListPresenter instance,
      DeviceInteractor deviceInteractor) {
    instance.deviceInteractor = deviceInteractor;
  }

  public static void injectUserStore(DeviceListPresenter instance,
      UserStore userStore) {
    instance.userStore = userStore;
  }
}
