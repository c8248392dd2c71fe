/*
 * Fills the presenter's injected fields from three providers. Each injectMembers call asks every
 * provider for a value at that moment, so whether presenters share instances depends on how the
 * providers are scoped. The inherited field is set through Gen6AbstractPresenter's injector, so a
 * change to that class's fields must be made there as well.
 */
package ru.gardavex.settings.device.gen6;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.gardavex.sdk.android.network.NetworkManager;
import ru.gardavex.sdk.device.domain.DeviceInteractor;
import ru.gardavex.sdk.settings.gen6.domain.Gen6SettingsInteractor;

/**
 * Sets the settings interactor of Gen6AbstractPresenter, then Gen6SettingsPresenter's own two
 * fields, directly; the fields must stay non-private.
 */
public final class Gen6SettingsPresenter_MembersInjector implements MembersInjector<Gen6SettingsPresenter> {
  /**
   * Held as a provider rather than an instance, so the value is fetched at injection time, not
   * when this injector is built.
   */
  private final Provider<Gen6SettingsInteractor> settingsInteractorProvider;

  private final Provider<NetworkManager> networkManagerProvider;

  private final Provider<DeviceInteractor> deviceInteractorProvider;

  public Gen6SettingsPresenter_MembersInjector(
      Provider<Gen6SettingsInteractor> settingsInteractorProvider,
      Provider<NetworkManager> networkManagerProvider,
      Provider<DeviceInteractor> deviceInteractorProvider) {
    this.settingsInteractorProvider = settingsInteractorProvider;
    this.networkManagerProvider = networkManagerProvider;
    this.deviceInteractorProvider = deviceInteractorProvider;
  }

  public static MembersInjector<Gen6SettingsPresenter> create(
      Provider<Gen6SettingsInteractor> settingsInteractorProvider,
      Provider<NetworkManager> networkManagerProvider,
      Provider<DeviceInteractor> deviceInteractorProvider) {
    return new Gen6SettingsPresenter_MembersInjector(settingsInteractorProvider, networkManagerProvider, deviceInteractorProvider);
  }

  @Override
  public void injectMembers(Gen6SettingsPresenter instance) {
    // The superclass's field is set first, through its own injector's static method, and then the
    // subclass's two fields.
    Gen6AbstractPresenter_MembersInjector.injectSettingsInteractor(instance, settingsInteractorProvider.get());
    injectNetworkManager(instance, networkManagerProvider.get());
    injectDeviceInteractor(instance, deviceInteractorProvider.get());
  }

  public static void injectNetworkManager(Gen6SettingsPresenter instance,
      NetworkManager networkManager) {
    instance.networkManager = networkManager;
  }

  public static void injectDeviceInteractor(Gen6SettingsPresenter instance,
      DeviceInteractor deviceInteractor) {
    instance.deviceInteractor = deviceInteractor;
  }
}
