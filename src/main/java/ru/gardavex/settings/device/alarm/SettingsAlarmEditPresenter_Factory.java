/*
 * Creates SettingsAlarmEditPresenter instances from three providers, one each for the interactor,
 * the mapper and the UI scheduler. get pulls a value from every provider on each call, so whether
 * those dependencies are shared depends on the providers that are passed in.
 */
package ru.gardavex.settings.device.alarm;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.gardavex.sdk.settings.alarm.domain.AlarmInteractor;

import rx.Scheduler;

public final class SettingsAlarmEditPresenter_Factory
    implements Factory<SettingsAlarmEditPresenter> {
  private final Provider<AlarmInteractor> alarmInteractorProvider;

  private final Provider<AlarmMapper> alarmMapperProvider;

  private final Provider<Scheduler> uiSchedulerProvider;

  public SettingsAlarmEditPresenter_Factory(
      Provider<AlarmInteractor> alarmInteractorProvider,
      Provider<AlarmMapper> alarmMapperProvider,
      Provider<Scheduler> uiSchedulerProvider) {
    this.alarmInteractorProvider = alarmInteractorProvider;
    this.alarmMapperProvider = alarmMapperProvider;
    this.uiSchedulerProvider = uiSchedulerProvider;
  }

  @Override
  public SettingsAlarmEditPresenter get() {
    // Each call yields a new presenter; a provider that caches, such as a DoubleCheck, hands out
    // the same dependency every time.
    return newInstance(
        alarmInteractorProvider.get(),
        alarmMapperProvider.get(),
        uiSchedulerProvider.get());
  }

  public static SettingsAlarmEditPresenter_Factory create(
      Provider<AlarmInteractor> alarmInteractorProvider,
      Provider<AlarmMapper> alarmMapperProvider,
      Provider<Scheduler> uiSchedulerProvider) {
    return new SettingsAlarmEditPresenter_Factory(
        alarmInteractorProvider, alarmMapperProvider, uiSchedulerProvider);
  }

  /**
   * Builds a presenter directly from ready objects, with no providers, in the constructor's order:
   * interactor, mapper, scheduler.
   */
  public static SettingsAlarmEditPresenter newInstance(
      AlarmInteractor alarmInteractor, AlarmMapper alarmMapper, Scheduler uiScheduler) {
    return new SettingsAlarmEditPresenter(alarmInteractor, alarmMapper, uiScheduler);
  }
}
