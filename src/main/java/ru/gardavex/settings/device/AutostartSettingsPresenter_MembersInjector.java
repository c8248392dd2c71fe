/*
 * Sets the presenter's deviceInteractor field from a Provider. injectMembers takes a value from
 * the provider on each call and passes it to the static injectDeviceInteractor. That method can
 * also be called directly with a ready instance. create builds the same object as the constructor.
 */
package ru.gardavex.settings.device;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.gardavex.sdk.device.domain.DeviceInteractor;

public final class AutostartSettingsPresenter_MembersInjector implements MembersInjector<AutostartSettingsPresenter> {
  private final Provider<DeviceInteractor> deviceInteractorProvider;

  public AutostartSettingsPresenter_MembersInjector(Provider<DeviceInteractor> deviceInteractorProvider) {
    this.deviceInteractorProvider = deviceInteractorProvider;
  }

  public static MembersInjector<AutostartSettingsPresenter> create(
      Provider<DeviceInteractor> deviceInteractorProvider) {
    return new AutostartSettingsPresenter_MembersInjector(deviceInteractorProvider);
  }

  @Override
  public void injectMembers(AutostartSettingsPresenter instance) {
    injectDeviceInteractor(instance, deviceInteractorProvider.get());
  }

  public static void injectDeviceInteractor(AutostartSettingsPresenter instance,
      DeviceInteractor deviceInteractor) {
    // Writes the field directly, so the presenter's field must not be private.
    instance.deviceInteractor = deviceInteractor;
  }
}
