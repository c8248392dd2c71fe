/*
 * Dagger member injector for NotificationsSettingsPresenter: it holds a Provider of
 * DeviceInteractor and, on each injectMembers call, takes a value from it and writes it straight
 * into the presenter's field. The static injectDeviceInteractor also lets callers set that field
 * with an instance they already hold.
 */
package ru.gardavex.settings.device;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.gardavex.sdk.device.domain.DeviceInteractor;

public final class NotificationsSettingsPresenter_MembersInjector implements MembersInjector<NotificationsSettingsPresenter> {
  private final Provider<DeviceInteractor> deviceInteractorProvider;

  public NotificationsSettingsPresenter_MembersInjector(
      Provider<DeviceInteractor> deviceInteractorProvider) {
    this.deviceInteractorProvider = deviceInteractorProvider;
  }

  public static MembersInjector<NotificationsSettingsPresenter> create(
      Provider<DeviceInteractor> deviceInteractorProvider) {
    return new NotificationsSettingsPresenter_MembersInjector(deviceInteractorProvider);
  }

  @Override
  public void injectMembers(NotificationsSettingsPresenter instance) {
    injectDeviceInteractor(instance, deviceInteractorProvider.get());
  }

  public static void injectDeviceInteractor(NotificationsSettingsPresenter instance,
      DeviceInteractor deviceInteractor) {
    // Direct field assignment is possible only because deviceInteractor is not private and this
    // class is in the same package.
    instance.deviceInteractor = deviceInteractor;
  }
}
