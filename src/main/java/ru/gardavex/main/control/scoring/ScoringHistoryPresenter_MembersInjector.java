/*
 * Dagger members injector for ScoringHistoryPresenter. injectMembers takes a DeviceInteractor from
 * the provider on each call and writes it straight into the presenter's package-visible field.
 */
package ru.gardavex.main.control.scoring;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.gardavex.sdk.device.domain.DeviceInteractor;

public final class ScoringHistoryPresenter_MembersInjector implements MembersInjector<ScoringHistoryPresenter> {
  private final Provider<DeviceInteractor> deviceInteractorProvider;

  public ScoringHistoryPresenter_MembersInjector(Provider<DeviceInteractor> deviceInteractorProvider) {
    this.deviceInteractorProvider = deviceInteractorProvider;
  }

  public static MembersInjector<ScoringHistoryPresenter> create(
      Provider<DeviceInteractor> deviceInteractorProvider) {
    return new ScoringHistoryPresenter_MembersInjector(deviceInteractorProvider);
  }

  @Override
  public void injectMembers(ScoringHistoryPresenter instance) {
    // get() is called once per injection; whether every presenter receives the same instance
    // depends on the provider's binding.
    injectDeviceInteractor(instance, deviceInteractorProvider.get());
  }

  public static void injectDeviceInteractor(
      ScoringHistoryPresenter instance, DeviceInteractor deviceInteractor) {
    instance.deviceInteractor = deviceInteractor;
  }
}
