/*
 * Dagger members injector for WidgetSyncWorker: it keeps one provider per injected field and, on
 * each injectMembers call, asks every provider for a value and writes it straight into the
 * worker's package-private fields, which is why it lives in the worker's package.
 */
package ru.gardavex.app.widget.services;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.gardavex.sdk.cmd.domain.CmdInteractor;
import ru.gardavex.sdk.device.domain.DeviceInteractor;
import ru.gardavex.sdk.device.domain.Session;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class WidgetSyncWorker_MembersInjector implements MembersInjector<WidgetSyncWorker> {
  private final Provider<Session> sessionProvider;

  private final Provider<WidgetsManager> widgetsManagerProvider;

  private final Provider<CmdInteractor> cmdInteractorProvider;

  private final Provider<DeviceInteractor> deviceInteractorProvider;

  public WidgetSyncWorker_MembersInjector(Provider<Session> sessionProvider,
      Provider<WidgetsManager> widgetsManagerProvider,
      Provider<CmdInteractor> cmdInteractorProvider,
      Provider<DeviceInteractor> deviceInteractorProvider) {
    this.sessionProvider = sessionProvider;
    this.widgetsManagerProvider = widgetsManagerProvider;
    this.cmdInteractorProvider = cmdInteractorProvider;
    this.deviceInteractorProvider = deviceInteractorProvider;
  }

  public static MembersInjector<WidgetSyncWorker> create(Provider<Session> sessionProvider,
      Provider<WidgetsManager> widgetsManagerProvider,
      Provider<CmdInteractor> cmdInteractorProvider,
      Provider<DeviceInteractor> deviceInteractorProvider) {
    return new WidgetSyncWorker_MembersInjector(sessionProvider, widgetsManagerProvider, cmdInteractorProvider, deviceInteractorProvider);
  }

  @Override
  public void injectMembers(WidgetSyncWorker instance) {
    // Fields are filled in the order session, widgets manager, command interactor, device
    // interactor; whether each get returns a new or a shared instance depends on the provider's
    // binding.
    injectSession(instance, sessionProvider.get());
    injectWidgetsManager(instance, widgetsManagerProvider.get());
    injectCmdInteractor(instance, cmdInteractorProvider.get());
    injectDeviceInteractor(instance, deviceInteractorProvider.get());
  }

  // Each static setter writes one field with no checks, so a null from a provider is stored as is.
  public static void injectSession(WidgetSyncWorker instance, Session session) {
    instance.session = session;
  }

  public static void injectWidgetsManager(WidgetSyncWorker instance,
      WidgetsManager widgetsManager) {
    instance.widgetsManager = widgetsManager;
  }

  public static void injectCmdInteractor(WidgetSyncWorker instance, CmdInteractor cmdInteractor) {
    instance.cmdInteractor = cmdInteractor;
  }

  public static void injectDeviceInteractor(WidgetSyncWorker instance,
      DeviceInteractor deviceInteractor) {
    instance.deviceInteractor = deviceInteractor;
  }
}
