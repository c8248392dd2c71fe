/*
 * Sets the two injected interactor fields of a CmdPresenter from Dagger providers. injectMembers
 * asks each provider for an instance on every call and assigns the device interactor first, then
 * the command interactor. The static inject methods let a caller set a single field directly.
 */
package ru.gardavex.main;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.gardavex.sdk.cmd.domain.CmdInteractor;
import ru.gardavex.sdk.device.domain.DeviceInteractor;

@SuppressWarnings("rawtypes")
public final class CmdPresenter_MembersInjector<T extends CmdView> implements MembersInjector<CmdPresenter<T>> {

  private final Provider<DeviceInteractor> deviceInteractorProvider;
  private final Provider<CmdInteractor> cmdInteractorProvider;

  /**
   * The providers are kept rather than resolved here, so each injection uses whatever its provider
   * returns at that moment.
   */
  public CmdPresenter_MembersInjector(Provider<DeviceInteractor> deviceInteractorProvider, Provider<CmdInteractor> cmdInteractorProvider) {
    this.deviceInteractorProvider = deviceInteractorProvider;
    this.cmdInteractorProvider = cmdInteractorProvider;
  }

  public static <T extends CmdView> MembersInjector<CmdPresenter<T>> create(Provider<DeviceInteractor> deviceInteractorProvider,
                                                                            Provider<CmdInteractor> cmdInteractorProvider) {
    return new CmdPresenter_MembersInjector<>(deviceInteractorProvider, cmdInteractorProvider);
  }

  @Override public void injectMembers(CmdPresenter<T> instance) {
    // Called on each presenter instance before it uses the interactors. ControlsPresenter triggers
    // injection in attachView, before observeCmd.
    injectDeviceInteractor(instance, deviceInteractorProvider.get());
    injectCmdInteractor(instance, cmdInteractorProvider.get());
  }

  @SuppressWarnings("unused") public static <T extends CmdView> void injectDeviceInteractor(CmdPresenter<T> instance,
                                                                                            DeviceInteractor deviceInteractor) {
    // Writes the protected field directly, which works because this class shares CmdPresenter's
    // package.
    instance.deviceInteractor = deviceInteractor;
  }

  @SuppressWarnings("unused") public static <T extends CmdView> void injectCmdInteractor(CmdPresenter<T> instance,
                                                                                         CmdInteractor cmdInteractor) {
    instance.cmdInteractor = cmdInteractor;
  }
}
