/*
 * Fills the injected fields of a ManagementPresenter from providers. The superclass's command and
 * device interactors are set first through CmdPresenter's injector, then this class's own
 * deviceInteractor and appStore. Each provider is queried once per injectMembers call.
 */
package ru.gardavex.wear2.mvp.main.management;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.gardavex.sdk.cmd.domain.CmdInteractor;
import ru.gardavex.sdk.device.domain.DeviceInteractor;
import ru.gardavex.app.AppStore;
import ru.gardavex.wear2.sdk.CmdPresenter_MembersInjector;

public final class ManagementPresenter_MembersInjector implements MembersInjector<ManagementPresenter> {
  private final Provider<CmdInteractor> cmdInteractorProvider;

  private final Provider<DeviceInteractor> deviceInteractorProvider;

  /**
   * A second DeviceInteractor provider feeds the subclass's own field, separate from the one used
   * for the CmdPresenter field.
   */
  private final Provider<DeviceInteractor> deviceInteractorProvider2;

  private final Provider<AppStore> appStoreProvider;

  public ManagementPresenter_MembersInjector(Provider<CmdInteractor> cmdInteractorProvider,
      Provider<DeviceInteractor> deviceInteractorProvider,
      Provider<DeviceInteractor> deviceInteractorProvider2, Provider<AppStore> appStoreProvider) {
    this.cmdInteractorProvider = cmdInteractorProvider;
    this.deviceInteractorProvider = deviceInteractorProvider;
    this.deviceInteractorProvider2 = deviceInteractorProvider2;
    this.appStoreProvider = appStoreProvider;
  }

  public static MembersInjector<ManagementPresenter> create(
      Provider<CmdInteractor> cmdInteractorProvider,
      Provider<DeviceInteractor> deviceInteractorProvider,
      Provider<DeviceInteractor> deviceInteractorProvider2, Provider<AppStore> appStoreProvider) {
    return new ManagementPresenter_MembersInjector(cmdInteractorProvider, deviceInteractorProvider, deviceInteractorProvider2, appStoreProvider);
  }

  @Override
  public void injectMembers(ManagementPresenter instance) {
    CmdPresenter_MembersInjector.injectCmdInteractor(instance, cmdInteractorProvider.get());
    CmdPresenter_MembersInjector.injectDeviceInteractor(instance, deviceInteractorProvider.get());
    injectDeviceInteractor(instance, deviceInteractorProvider2.get());
    injectAppStore(instance, appStoreProvider.get());
  }

  public static void injectDeviceInteractor(ManagementPresenter instance,
      DeviceInteractor deviceInteractor) {
    instance.deviceInteractor = deviceInteractor;
  }

  /**
   * The static setters write the package-visible fields directly, so they can also be called on
   * their own outside injectMembers.
   */
  public static void injectAppStore(ManagementPresenter instance, AppStore appStore) {
    instance.appStore = appStore;
  }
}
