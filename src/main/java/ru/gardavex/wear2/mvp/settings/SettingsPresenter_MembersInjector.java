/*
 * Sets SettingsPresenter's two @Inject fields, deviceInteractor and userStore, from providers
 * given at construction. injectMembers takes one value from each provider per call, and the static
 * setters write the package-private fields directly. SettingsPresenter.attachView calls its inject
 * before it reads either field.
 */
package ru.gardavex.wear2.mvp.settings;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.gardavex.app.UserStore;
import ru.gardavex.sdk.device.domain.DeviceInteractor;

public final class SettingsPresenter_MembersInjector implements MembersInjector<SettingsPresenter> {
  private final Provider<DeviceInteractor> deviceInteractorProvider;

  private final Provider<UserStore> userStoreProvider;

  public SettingsPresenter_MembersInjector(Provider<DeviceInteractor> deviceInteractorProvider,
      Provider<UserStore> userStoreProvider) {
    this.deviceInteractorProvider = deviceInteractorProvider;
    this.userStoreProvider = userStoreProvider;
  }

  public static MembersInjector<SettingsPresenter> create(
      Provider<DeviceInteractor> deviceInteractorProvider, Provider<UserStore> userStoreProvider) {
    return new SettingsPresenter_MembersInjector(deviceInteractorProvider, userStoreProvider);
  }

  @Override
  public void injectMembers(SettingsPresenter instance) {
    // Every call to injectMembers asks both providers again, so a second attach sets the fields
    // anew.
    injectDeviceInteractor(instance, deviceInteractorProvider.get());
    injectUserStore(instance, userStoreProvider.get());
  }

  public static void injectDeviceInteractor(SettingsPresenter instance,
      DeviceInteractor deviceInteractor) {
    instance.deviceInteractor = deviceInteractor;
  }

  public static void injectUserStore(SettingsPresenter instance, UserStore userStore) {
    instance.userStore = userStore;
  }
}
