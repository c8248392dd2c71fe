/*
 * Dagger member injector that fills OBDInfoPresenter's package-visible deviceInteractor field from
 * a provider. injectMembers takes a fresh provider value for each presenter, and the static
 * injectDeviceInteractor sets the field directly, which works because both classes share a
 * package.
 */
package ru.gardavex.main.control.obd;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.gardavex.sdk.device.domain.DeviceInteractor;

public final class OBDInfoPresenter_MembersInjector implements MembersInjector<OBDInfoPresenter> {
  private final Provider<DeviceInteractor> deviceInteractorProvider;

  public OBDInfoPresenter_MembersInjector(Provider<DeviceInteractor> deviceInteractorProvider) {
    this.deviceInteractorProvider = deviceInteractorProvider;
  }

  public static MembersInjector<OBDInfoPresenter> create(
      Provider<DeviceInteractor> deviceInteractorProvider) {
    return new OBDInfoPresenter_MembersInjector(deviceInteractorProvider);
  }

  @Override
  public void injectMembers(OBDInfoPresenter instance) {
    // The provider is queried on each call, not once at construction.
    injectDeviceInteractor(instance, deviceInteractorProvider.get());
  }

  public static void injectDeviceInteractor(
      OBDInfoPresenter instance, DeviceInteractor deviceInteractor) {
    instance.deviceInteractor = deviceInteractor;
  }
}
