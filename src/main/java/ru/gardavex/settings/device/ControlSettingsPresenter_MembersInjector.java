/*
 * Dagger members injector for ControlSettingsPresenter: injectMembers asks the held provider for a
 * DeviceInteractor on each call and passes it to the static injectDeviceInteractor, which writes
 * the presenter's package-visible field directly.
 */
package ru.gardavex.settings.device;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.gardavex.sdk.device.domain.DeviceInteractor;

public final class ControlSettingsPresenter_MembersInjector implements MembersInjector<ControlSettingsPresenter> {
  private final Provider<DeviceInteractor> deviceInteractorProvider;

  public ControlSettingsPresenter_MembersInjector(Provider<DeviceInteractor> deviceInteractorProvider) {
    this.deviceInteractorProvider = deviceInteractorProvider;
  }

  public static MembersInjector<ControlSettingsPresenter> create(Provider<DeviceInteractor> deviceInteractorProvider) {
    return new ControlSettingsPresenter_MembersInjector(deviceInteractorProvider);
  }

  @Override
  public void injectMembers(ControlSettingsPresenter instance) {
    injectDeviceInteractor(instance, deviceInteractorProvider.get());
  }

  public static void injectDeviceInteractor(ControlSettingsPresenter instance,
      DeviceInteractor deviceInteractor) {
    // Plain field assignment, so the presenter's field stays null until an injector has run on it.
    instance.deviceInteractor = deviceInteractor;
  }
}
