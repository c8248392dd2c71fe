/*
 * Sets SidebarPresenter's deviceInteractor field: injectMembers takes a value from the stored
 * provider and writes it through the static setter.
 */
package ru.gardavex.sidebar;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.gardavex.sdk.device.domain.DeviceInteractor;

public final class SidebarPresenter_MembersInjector implements MembersInjector<SidebarPresenter> {
  private final Provider<DeviceInteractor> deviceInteractorProvider;

  public SidebarPresenter_MembersInjector(Provider<DeviceInteractor> deviceInteractorProvider) {
    this.deviceInteractorProvider = deviceInteractorProvider;
  }

  public static MembersInjector<SidebarPresenter> create(
      Provider<DeviceInteractor> deviceInteractorProvider) {
    return new SidebarPresenter_MembersInjector(deviceInteractorProvider);
  }

  @Override
  public void injectMembers(SidebarPresenter instance) {
    // The provider is asked again on each call. The field is written directly, so it must stay
    // non-private in SidebarPresenter.
    injectDeviceInteractor(instance, deviceInteractorProvider.get());
  }

  public static void injectDeviceInteractor(SidebarPresenter instance,
      DeviceInteractor deviceInteractor) {
    instance.deviceInteractor = deviceInteractor;
  }
}
