/*
 * Fills the presenter's deviceInteractor field from a Provider. injectMembers asks the provider
 * for a value on each call and hands it to injectDeviceInteractor, which writes the field
 * directly, so that field cannot be private.
 */
package ru.gardavex.main.control.scoring;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.gardavex.sdk.device.domain.DeviceInteractor;

public final class ScoringQualityPresenter_MembersInjector implements MembersInjector<ScoringQualityPresenter> {
  private final Provider<DeviceInteractor> deviceInteractorProvider;

  public ScoringQualityPresenter_MembersInjector(Provider<DeviceInteractor> deviceInteractorProvider) {
    this.deviceInteractorProvider = deviceInteractorProvider;
  }

  public static MembersInjector<ScoringQualityPresenter> create(Provider<DeviceInteractor> deviceInteractorProvider) {
    return new ScoringQualityPresenter_MembersInjector(deviceInteractorProvider);
  }

  @Override
  public void injectMembers(ScoringQualityPresenter instance) {
    injectDeviceInteractor(instance, deviceInteractorProvider.get());
  }

  /**
   * Static so a caller holding its own DeviceInteractor can set the field without going through a
   * Provider.
   */
  public static void injectDeviceInteractor(ScoringQualityPresenter instance,
      DeviceInteractor deviceInteractor) {
    instance.deviceInteractor = deviceInteractor;
  }
}
