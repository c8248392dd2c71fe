/*
 * Dagger member injector for DiagnosticsPresenter. injectMembers pulls one instance from each
 * provider per call and writes it straight into the presenter's package-private @Inject fields
 * through the static helpers. The presenter triggers this from attachView, so each attach receives
 * whatever the providers return at that moment.
 */
package ru.gardavex.diagnostics;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.gardavex.log.interactor.LogInteractor;
import ru.gardavex.sdk.device.domain.DeviceInteractor;

public final class DiagnosticsPresenter_MembersInjector
    implements MembersInjector<DiagnosticsPresenter> {
  private final Provider<DeviceInteractor> deviceInteractorProvider;

  private final Provider<LogInteractor> logInteractorProvider;

  public DiagnosticsPresenter_MembersInjector(
      Provider<DeviceInteractor> deviceInteractorProvider,
      Provider<LogInteractor> logInteractorProvider) {
    this.deviceInteractorProvider = deviceInteractorProvider;
    this.logInteractorProvider = logInteractorProvider;
  }

  /**
   * Only stores the providers, and nothing is fetched until injectMembers runs.
   */
  public static MembersInjector<DiagnosticsPresenter> create(
      Provider<DeviceInteractor> deviceInteractorProvider,
      Provider<LogInteractor> logInteractorProvider) {
    return new DiagnosticsPresenter_MembersInjector(
        deviceInteractorProvider, logInteractorProvider);
  }

  @Override
  public void injectMembers(DiagnosticsPresenter instance) {
    // The device interactor is assigned before the log interactor, and both fields are overwritten
    // on every call.
    injectDeviceInteractor(instance, deviceInteractorProvider.get());
    injectLogInteractor(instance, logInteractorProvider.get());
  }

  public static void injectDeviceInteractor(
      DiagnosticsPresenter instance, DeviceInteractor deviceInteractor) {
    instance.deviceInteractor = deviceInteractor;
  }

  public static void injectLogInteractor(
      DiagnosticsPresenter instance, LogInteractor logInteractor) {
    instance.logInteractor = logInteractor;
  }
}
