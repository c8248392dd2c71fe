/*
 * Dagger member injector for GeneralSettingsPresenter: each injectMembers call takes one value
 * from each of its two providers and writes them into the presenter's userStore and
 * deviceInteractor fields, userStore first.
 */
package ru.gardavex.settings.device;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.gardavex.app.UserStore;
import ru.gardavex.sdk.device.domain.DeviceInteractor;

public final class GeneralSettingsPresenter_MembersInjector implements MembersInjector<GeneralSettingsPresenter> {
  private final Provider<UserStore> userStoreProvider;
  private final Provider<DeviceInteractor> deviceInteractorProvider;

  public GeneralSettingsPresenter_MembersInjector(Provider<UserStore> userStoreProvider,
                                                  Provider<DeviceInteractor> deviceInteractorProvider)
  {

    this.userStoreProvider = userStoreProvider;
    this.deviceInteractorProvider = deviceInteractorProvider;
  }

  public static MembersInjector<GeneralSettingsPresenter> create(
      Provider<UserStore> userStoreProvider, Provider<DeviceInteractor> deviceInteractorProvider)
  {
    return new GeneralSettingsPresenter_MembersInjector(userStoreProvider, deviceInteractorProvider);
  }

  @Override
  public void injectMembers(GeneralSettingsPresenter instance)
  {
    // The providers are queried on every call; whether they return shared instances depends on how
    // they were bound.
    injectUserStore(instance, userStoreProvider.get());
    injectDeviceInteractor(instance, deviceInteractorProvider.get());
  }

  /**
   * These static setters assign package-private fields directly, so those fields cannot be made
   * private.
   */
  public static void injectUserStore(GeneralSettingsPresenter instance, UserStore userStore)
  {
    instance.userStore = userStore;
  }

  public static void injectDeviceInteractor(GeneralSettingsPresenter instance,
                                            DeviceInteractor deviceInteractor)
  {
    instance.deviceInteractor = deviceInteractor;
  }
}
