/*
 * Sets the presenter's injected device interactor field from a provider; injectMembers asks the
 * provider for a value on every call and writes it through the static helper.
 */
package ru.gardavex.wear2.mvp.splash;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.gardavex.sdk.device.domain.DeviceInteractor;

public final class SplashPresenter_MembersInjector
    implements MembersInjector<SplashPresenter> {
  private final Provider<DeviceInteractor> deviceInteractorProvider;

  public SplashPresenter_MembersInjector(Provider<DeviceInteractor> deviceInteractorProvider) {
    this.deviceInteractorProvider = deviceInteractorProvider;
  }

  public static MembersInjector<SplashPresenter> create(
      Provider<DeviceInteractor> deviceInteractorProvider) {
    return new SplashPresenter_MembersInjector(deviceInteractorProvider);
  }

  @Override
  public void injectMembers(SplashPresenter instance) {
    injectDeviceInteractor(instance, deviceInteractorProvider.get());
  }

  public static void injectDeviceInteractor(
      SplashPresenter instance, DeviceInteractor deviceInteractor) {
    // Writing the field from another class works because the field is package-private and this
    // class shares its package.
    instance.deviceInteractor = deviceInteractor;
  }
}
