/*
 * Fills TurboBluetoothPresenter's deviceInteractor field from a Provider. injectMembers calls
 * provider.get on every call and passes the value to the static injectDeviceInteractor, which can
 * also be called directly with a ready instance.
 */
package ru.gardavex.settings.device.ble;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.gardavex.sdk.device.domain.DeviceInteractor;

public final class TurboBluetoothPresenter_MembersInjector implements MembersInjector<TurboBluetoothPresenter> {
  private final Provider<DeviceInteractor> deviceInteractorProvider;

  public TurboBluetoothPresenter_MembersInjector(Provider<DeviceInteractor> deviceInteractorProvider) {
    this.deviceInteractorProvider = deviceInteractorProvider;
  }

  public static MembersInjector<TurboBluetoothPresenter> create(Provider<DeviceInteractor> deviceInteractorProvider) {
    return new TurboBluetoothPresenter_MembersInjector(deviceInteractorProvider);
  }

  @Override
  public void injectMembers(TurboBluetoothPresenter instance) {
    injectDeviceInteractor(instance, deviceInteractorProvider.get());
  }

  public static void injectDeviceInteractor(TurboBluetoothPresenter instance, DeviceInteractor deviceInteractor) {
    // The field is package-private, so this same-package class can assign it directly.
    instance.deviceInteractor = deviceInteractor;
  }
}
