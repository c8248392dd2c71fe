/*
 * Sets the three @Inject fields of SettingItemPresenter from providers held since construction.
 * injectMembers takes one value from each provider per call and hands it to the matching static
 * setter, which writes the field directly. The setters can reach the package-private fields only
 * because this class shares their package. The presenter's attachView reads userStore right after
 * its inject call, so the fields must be set by then.
 */
package ru.gardavex.wear2.mvp.settings;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.gardavex.app.UserStore;
import ru.gardavex.id.api.SlidClient;
import ru.gardavex.sdk.device.domain.DeviceInteractor;

public final class SettingItemPresenter_MembersInjector implements MembersInjector<SettingItemPresenter> {
  private final Provider<DeviceInteractor> deviceInteractorProvider;

  private final Provider<SlidClient> slidClientProvider;

  private final Provider<UserStore> userStoreProvider;

  public SettingItemPresenter_MembersInjector(Provider<DeviceInteractor> deviceInteractorProvider,
      Provider<SlidClient> slidClientProvider, Provider<UserStore> userStoreProvider) {
    this.deviceInteractorProvider = deviceInteractorProvider;
    this.slidClientProvider = slidClientProvider;
    this.userStoreProvider = userStoreProvider;
  }

  public static MembersInjector<SettingItemPresenter> create(
      Provider<DeviceInteractor> deviceInteractorProvider, Provider<SlidClient> slidClientProvider,
      Provider<UserStore> userStoreProvider) {
    return new SettingItemPresenter_MembersInjector(deviceInteractorProvider, slidClientProvider, userStoreProvider);
  }

  @Override
  public void injectMembers(SettingItemPresenter instance) {
    // Each get may return a new instance or a shared one, depending on the provider's scope, and
    // every call to injectMembers asks again.
    injectDeviceInteractor(instance, deviceInteractorProvider.get());
    injectSlidClient(instance, slidClientProvider.get());
    injectUserStore(instance, userStoreProvider.get());
  }

  public static void injectDeviceInteractor(SettingItemPresenter instance,
      DeviceInteractor deviceInteractor) {
    instance.deviceInteractor = deviceInteractor;
  }

  public static void injectSlidClient(SettingItemPresenter instance, SlidClient slidClient) {
    instance.slidClient = slidClient;
  }

  public static void injectUserStore(SettingItemPresenter instance, UserStore userStore) {
    instance.userStore = userStore;
  }
}
