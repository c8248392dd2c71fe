/*
 * Builds the alarm list screen's presenter. The Builder takes a required AppComponent and an
 * optional SettingsAlarmViewModule, and the constructor wires the providers once. buildPresenter
 * combines the AppComponent's interactor and UI scheduler with a mapper and a storage that the
 * module makes and this component caches. Both of these cached objects are made from the same
 * Context provider.
 */
package ru.gardavex.settings.device.alarm;

import android.content.Context;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.gardavex.di.AppComponent;

public final class DaggerSettingsAlarmViewComponent implements SettingsAlarmViewComponent {
  private final AppComponent appComponent;

  private final DaggerSettingsAlarmViewComponent settingsAlarmViewComponent = this;

  private Provider<Context> contextProvider;

  private Provider<AlarmMapper> provideAlarmMapperProvider;

  private Provider<AlarmStorage> provideAlarmStorageProvider;

  private DaggerSettingsAlarmViewComponent(
      SettingsAlarmViewModule settingsAlarmViewModuleParam,
      AppComponent appComponentParam) {
    this.appComponent = appComponentParam;

    initialize(settingsAlarmViewModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(
      final SettingsAlarmViewModule settingsAlarmViewModuleParam,
      final AppComponent appComponentParam) {
    this.contextProvider = new ContextProvider(appComponentParam);
    // DoubleCheck makes the mapper and the storage below at most once per component, so repeated
    // buildPresenter calls share them; each asks the ContextProvider only on its first creation.
    this.provideAlarmMapperProvider =
        DoubleCheck.provider(
            SettingsAlarmViewModule_ProvideAlarmMapperFactory.create(
                settingsAlarmViewModuleParam, contextProvider));
    this.provideAlarmStorageProvider =
        DoubleCheck.provider(
            SettingsAlarmViewModule_ProvideAlarmStorageFactory.create(
                settingsAlarmViewModuleParam, contextProvider));
  }

  @Override
  public SettingsAlarmPresenter buildPresenter() {
    // The argument order must match the presenter constructor: interactor, mapper, storage,
    // scheduler. A null interactor or scheduler throws NullPointerException, and each call yields
    // a new presenter.
    return new SettingsAlarmPresenter(
        Preconditions.checkNotNullFromComponent(appComponent.getAlarmInteractor()),
        provideAlarmMapperProvider.get(),
        provideAlarmStorageProvider.get(),
        Preconditions.checkNotNullFromComponent(appComponent.getUIScheduler()));
  }

  public static final class Builder {
    private SettingsAlarmViewModule settingsAlarmViewModule;

    private AppComponent appComponent;

    private Builder() {}

    public Builder settingsAlarmViewModule(SettingsAlarmViewModule settingsAlarmViewModule) {
      // A null module throws NullPointerException here instead of being replaced by the default in
      // build().
      this.settingsAlarmViewModule = Preconditions.checkNotNull(settingsAlarmViewModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * The module falls back to a new SettingsAlarmViewModule; the AppComponent has no default, and
     * checkBuilderRequirement throws IllegalStateException when it is missing.
     */
    public SettingsAlarmViewComponent build() {
      if (settingsAlarmViewModule == null) {
        this.settingsAlarmViewModule = new SettingsAlarmViewModule();
      }
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerSettingsAlarmViewComponent(
          settingsAlarmViewModule, appComponent);
    }
  }

  private static final class ContextProvider implements Provider<Context> {
    private final AppComponent appComponent;

    ContextProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Context get() {
      // Fetched from the AppComponent on each call and checked for null.
      return Preconditions.checkNotNullFromComponent(appComponent.getContext());
    }
  }

}
