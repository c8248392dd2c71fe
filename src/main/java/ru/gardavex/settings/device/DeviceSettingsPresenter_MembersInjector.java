/*
 * Dagger member injector for DeviceSettingsPresenter: it is built with one provider and, on each
 * injectMembers call, takes a value from it and writes it into the presenter's deviceInteractor
 * field.
 */
package ru.gardavex.settings.device;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.gardavex.sdk.device.domain.DeviceInteractor;

public final class DeviceSettingsPresenter_MembersInjector implements MembersInjector<DeviceSettingsPresenter> {
  public DeviceSettingsPresenter_MembersInjector(Provider<DeviceInteractor> deviceInteractorProvider)
  {

    this.deviceInteractorProvider = deviceInteractorProvider;
  }

  private final Provider<DeviceInteractor> deviceInteractorProvider;

  public static MembersInjector<DeviceSettingsPresenter> create(
      Provider<DeviceInteractor> deviceInteractorProvider)
  {
    return new DeviceSettingsPresenter_MembersInjector(deviceInteractorProvider);
  }

  @Override
  public void injectMembers(DeviceSettingsPresenter instance)
  {
    injectDeviceInteractor(instance, deviceInteractorProvider.get());
  }

  /**
   * Writes the package-private field directly, so the field must stay visible within this package.
   */
  public static void injectDeviceInteractor(DeviceSettingsPresenter instance,
                                            DeviceInteractor deviceInteractor)
  {
    instance.deviceInteractor = deviceInteractor;
  }
}
