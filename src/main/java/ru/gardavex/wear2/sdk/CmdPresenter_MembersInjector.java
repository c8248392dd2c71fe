/*
 * Fills a command presenter's two injected interactor fields from providers. create and the
 * constructor only store the providers. injectMembers pulls one value from each provider and
 * assigns it through the static helpers.
 */
package ru.gardavex.wear2.sdk;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.gardavex.sdk.cmd.domain.CmdInteractor;
import ru.gardavex.sdk.device.domain.DeviceInteractor;

public final class CmdPresenter_MembersInjector<T extends CmdView>
    implements MembersInjector<CmdPresenter<T>> {
  private final Provider<CmdInteractor> cmdInteractorProvider;

  private final Provider<DeviceInteractor> deviceInteractorProvider;

  public CmdPresenter_MembersInjector(
      Provider<CmdInteractor> cmdInteractorProvider,
      Provider<DeviceInteractor> deviceInteractorProvider) {
    this.cmdInteractorProvider = cmdInteractorProvider;
    this.deviceInteractorProvider = deviceInteractorProvider;
  }

  public static <T extends CmdView> MembersInjector<CmdPresenter<T>> create(
      Provider<CmdInteractor> cmdInteractorProvider,
      Provider<DeviceInteractor> deviceInteractorProvider) {
    return new CmdPresenter_MembersInjector<T>(cmdInteractorProvider, deviceInteractorProvider);
  }

  @Override
  public void injectMembers(CmdPresenter<T> instance) {
    // The command interactor is set first, then the device interactor, each from a new provider
    // call.
    injectCmdInteractor(instance, cmdInteractorProvider.get());
    injectDeviceInteractor(instance, deviceInteractorProvider.get());
  }

  public static <T extends CmdView> void injectCmdInteractor(
      CmdPresenter<T> instance, CmdInteractor cmdInteractor) {
    // Assigning from outside the class relies on both fields being package-private in this
    // package.
    instance.cmdInteractor = cmdInteractor;
  }

  public static <T extends CmdView> void injectDeviceInteractor(
      CmdPresenter<T> instance, DeviceInteractor deviceInteractor) {
    instance.deviceInteractor = deviceInteractor;
  }
}
