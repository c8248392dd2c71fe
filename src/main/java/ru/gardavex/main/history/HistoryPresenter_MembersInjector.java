/*
 * Fills HistoryPresenter's two injected fields. injectMembers takes one instance from each
 * provider and assigns it through the static helpers, which can also be called on their own to set
 * a single field.
 */
package ru.gardavex.main.history;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.gardavex.sdk.device.domain.DeviceInteractor;
import ru.gardavex.sdk.history.domain.HistoryInteractor;

/**
 * Sets HistoryPresenter's fields directly, so they must stay package-visible.
 */
@SuppressWarnings("ALL")
public final class HistoryPresenter_MembersInjector implements MembersInjector<HistoryPresenter> {
  /**
   * Both providers are queried on every injectMembers call, so each injection gets whatever the
   * provider returns at that moment and nothing is cached here.
   */
  private final Provider<DeviceInteractor> deviceInteractorProvider;

  private final Provider<HistoryInteractor> historyInteractorProvider;

  public HistoryPresenter_MembersInjector(
      Provider<DeviceInteractor> deviceInteractorProvider,
      Provider<HistoryInteractor> historyInteractorProvider) {
    this.deviceInteractorProvider = deviceInteractorProvider;
    this.historyInteractorProvider = historyInteractorProvider;
  }

  /**
   * Factory that does the same as the constructor, for callers that need a MembersInjector built
   * from the two providers.
   */
  public static MembersInjector<HistoryPresenter> create(
      Provider<DeviceInteractor> deviceInteractorProvider,
      Provider<HistoryInteractor> historyInteractorProvider) {
    return new HistoryPresenter_MembersInjector(deviceInteractorProvider, historyInteractorProvider);
  }

  @Override
  public void injectMembers(HistoryPresenter instance) {
    injectDeviceInteractor(instance, deviceInteractorProvider.get());
    injectHistoryInteractor(instance, historyInteractorProvider.get());
  }

  public static void injectDeviceInteractor(HistoryPresenter instance, DeviceInteractor deviceInteractor) {
    // A direct field write: it needs the field to be accessible from this package and does nothing
    // more than assign it.
    instance.deviceInteractor = deviceInteractor;
  }

  public static void injectHistoryInteractor(HistoryPresenter instance, HistoryInteractor historyInteractor) {
    instance.historyInteractor = historyInteractor;
  }
}
