/*
 * Dagger members injector that fills the two @Inject fields of CmdNotificationService from
 * providers. injectMembers calls get() on each provider once per injection and assigns the results
 * directly to the package-visible fields, the device interactor first. The static inject methods
 * perform the same assignment with instances the caller already holds.
 */
package ru.gardavex.app.cmd;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.gardavex.sdk.cmd.domain.CmdInteractor;
import ru.gardavex.sdk.device.domain.DeviceInteractor;

public final class CmdNotificationService_MembersInjector implements MembersInjector<CmdNotificationService> {
  private final Provider<DeviceInteractor> deviceInteractorProvider;

  private final Provider<CmdInteractor> cmdInteractorProvider;

  public CmdNotificationService_MembersInjector(Provider<DeviceInteractor> deviceInteractorProvider,
      Provider<CmdInteractor> cmdInteractorProvider) {
    this.deviceInteractorProvider = deviceInteractorProvider;
    this.cmdInteractorProvider = cmdInteractorProvider;
  }

  public static MembersInjector<CmdNotificationService> create(
      Provider<DeviceInteractor> deviceInteractorProvider,
      Provider<CmdInteractor> cmdInteractorProvider) {
    return new CmdNotificationService_MembersInjector(deviceInteractorProvider, cmdInteractorProvider);
  }

  @Override
  public void injectMembers(CmdNotificationService instance) {
    // Each injection asks the provider again, so whether instances are shared depends on how the
    // provider is scoped.
    injectDeviceInteractor(instance, deviceInteractorProvider.get());
    injectCmdInteractor(instance, cmdInteractorProvider.get());
  }

  public static void injectDeviceInteractor(CmdNotificationService instance,
      DeviceInteractor deviceInteractor) {
    instance.deviceInteractor = deviceInteractor;
  }

  public static void injectCmdInteractor(CmdNotificationService instance,
      CmdInteractor cmdInteractor) {
    instance.cmdInteractor = cmdInteractor;
  }
}
