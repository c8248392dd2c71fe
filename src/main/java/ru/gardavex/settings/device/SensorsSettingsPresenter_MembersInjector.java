/*
 * Fills the presenter's DeviceInteractor from a Provider by writing the package-visible field
 * directly, which only works from the same package. Callers can use the instance method or the
 * static helper with an explicit value.
 */
package ru.gardavex.settings.device;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.gardavex.sdk.device.domain.DeviceInteractor;

public final class SensorsSettingsPresenter_MembersInjector
    implements MembersInjector<SensorsSettingsPresenter> {
  private final Provider<DeviceInteractor> deviceInteractorProvider;

  public SensorsSettingsPresenter_MembersInjector(
      Provider<DeviceInteractor> deviceInteractorProvider) {
    this.deviceInteractorProvider = deviceInteractorProvider;
  }

  public static MembersInjector<SensorsSettingsPresenter> create(
      Provider<DeviceInteractor> deviceInteractorProvider) {
    return new SensorsSettingsPresenter_MembersInjector(deviceInteractorProvider);
  }

  @Override
  public void injectMembers(SensorsSettingsPresenter instance) {
    // get() is called on every injection, so each presenter receives whatever instance the
    // provider returns at that moment.
    injectDeviceInteractor(instance, deviceInteractorProvider.get());
  }

  public static void injectDeviceInteractor(
      SensorsSettingsPresenter instance, DeviceInteractor deviceInteractor) {
    instance.deviceInteractor = deviceInteractor;
  }
}
