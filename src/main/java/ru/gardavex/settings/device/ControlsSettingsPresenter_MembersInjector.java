/*
 * Dagger members injector for ControlsSettingsPresenter, the list screen's presenter:
 * injectMembers fetches a DeviceInteractor from the provider on every call and routes it through
 * the static injectDeviceInteractor.
 */
package ru.gardavex.settings.device;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.gardavex.sdk.device.domain.DeviceInteractor;

public final class ControlsSettingsPresenter_MembersInjector implements MembersInjector<ControlsSettingsPresenter> {
  private final Provider<DeviceInteractor> deviceInteractorProvider;

  public ControlsSettingsPresenter_MembersInjector(Provider<DeviceInteractor> deviceInteractorProvider) {
    this.deviceInteractorProvider = deviceInteractorProvider;
  }

  public static MembersInjector<ControlsSettingsPresenter> create(Provider<DeviceInteractor> deviceInteractorProvider) {
    return new ControlsSettingsPresenter_MembersInjector(deviceInteractorProvider);
  }

  @Override
  public void injectMembers(ControlsSettingsPresenter instance) {
    injectDeviceInteractor(instance, deviceInteractorProvider.get());
  }

  public static void injectDeviceInteractor(ControlsSettingsPresenter instance,
      DeviceInteractor deviceInteractor) {
    // A direct field write, which needs the field to stay non-private and in this package; it
    // works on any instance, including one not built by Dagger.
    instance.deviceInteractor = deviceInteractor;
  }
}
