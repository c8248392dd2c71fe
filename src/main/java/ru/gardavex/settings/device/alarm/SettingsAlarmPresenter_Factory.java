/*
 * Creates SettingsAlarmPresenter instances from four providers: interactor, mapper, storage and UI
 * scheduler. get asks each provider for a value on every call and hands the four values to
 * newInstance, which calls the constructor. Whether two presenters share a mapper or storage
 * depends entirely on whether the providers passed to create cache their values.
 */
package ru.gardavex.settings.device.alarm;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.gardavex.sdk.settings.alarm.domain.AlarmInteractor;

import rx.Scheduler;

public final class SettingsAlarmPresenter_Factory implements Factory<SettingsAlarmPresenter> {
  private final Provider<AlarmInteractor> alarmInteractorProvider;

  private final Provider<AlarmMapper> alarmMapperProvider;

  private final Provider<AlarmStorage> alarmStorageProvider;

  private final Provider<Scheduler> uiSchedulerProvider;

  public SettingsAlarmPresenter_Factory(
      Provider<AlarmInteractor> alarmInteractorProvider,
      Provider<AlarmMapper> alarmMapperProvider,
      Provider<AlarmStorage> alarmStorageProvider,
      Provider<Scheduler> uiSchedulerProvider) {
    this.alarmInteractorProvider = alarmInteractorProvider;
    this.alarmMapperProvider = alarmMapperProvider;
    this.alarmStorageProvider = alarmStorageProvider;
    this.uiSchedulerProvider = uiSchedulerProvider;
  }

  @Override
  public SettingsAlarmPresenter get() {
    // Every call builds a distinct presenter; the four dependencies are pulled in constructor
    // order: interactor, mapper, storage, scheduler.
    return newInstance(
        alarmInteractorProvider.get(),
        alarmMapperProvider.get(),
        alarmStorageProvider.get(),
        uiSchedulerProvider.get());
  }

  public static SettingsAlarmPresenter_Factory create(
      Provider<AlarmInteractor> alarmInteractorProvider,
      Provider<AlarmMapper> alarmMapperProvider,
      Provider<AlarmStorage> alarmStorageProvider,
      Provider<Scheduler> uiSchedulerProvider) {
    return new SettingsAlarmPresenter_Factory(
        alarmInteractorProvider,
        alarmMapperProvider,
        alarmStorageProvider,
        uiSchedulerProvider);
  }

  /**
   * Builds the presenter directly from already-made objects, with no providers, such as when
   * wiring by hand.
   */
  public static SettingsAlarmPresenter newInstance(
      AlarmInteractor alarmInteractor,
      AlarmMapper alarmMapper,
      AlarmStorage alarmStorage,
      Scheduler uiScheduler) {
    return new SettingsAlarmPresenter(alarmInteractor, alarmMapper, alarmStorage, uiScheduler);
  }
}
