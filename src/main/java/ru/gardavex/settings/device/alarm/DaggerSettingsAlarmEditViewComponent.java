/*
 * Builds the alarm edit screen's presenter. The Builder takes a required AppComponent and an
 * optional SettingsAlarmEditViewModule, and the constructor wires the providers once.
 * buildPresenter then combines the AppComponent's interactor and UI scheduler with a mapper that
 * the module makes once and this component caches.
 */
package ru.gardavex.settings.device.alarm;

import android.content.Context;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.gardavex.di.AppComponent;

public final class DaggerSettingsAlarmEditViewComponent implements SettingsAlarmEditViewComponent {
  private final AppComponent appComponent;

  private final DaggerSettingsAlarmEditViewComponent settingsAlarmEditViewComponent = this;

  private Provider<Context> contextProvider;

  private Provider<AlarmMapper> provideAlarmMapperProvider;

  private DaggerSettingsAlarmEditViewComponent(
      SettingsAlarmEditViewModule settingsAlarmEditViewModuleParam,
      AppComponent appComponentParam) {
    this.appComponent = appComponentParam;

    initialize(settingsAlarmEditViewModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(
      final SettingsAlarmEditViewModule settingsAlarmEditViewModuleParam,
      final AppComponent appComponentParam) {
    this.contextProvider = new ContextProvider(appComponentParam);
    // DoubleCheck runs the module's provideAlarmMapper at most once for this component, so every
    // buildPresenter call shares one AlarmMapper.
    this.provideAlarmMapperProvider =
        DoubleCheck.provider(
            SettingsAlarmEditViewModule_ProvideAlarmMapperFactory.create(
                settingsAlarmEditViewModuleParam, contextProvider));
  }

  @Override
  public SettingsAlarmEditPresenter buildPresenter() {
    // Each call returns a new presenter; a null interactor or scheduler from the AppComponent
    // throws NullPointerException here.
    return new SettingsAlarmEditPresenter(
        Preconditions.checkNotNullFromComponent(appComponent.getAlarmInteractor()),
        provideAlarmMapperProvider.get(),
        Preconditions.checkNotNullFromComponent(appComponent.getUIScheduler()));
  }

  public static final class Builder {
    private SettingsAlarmEditViewModule settingsAlarmEditViewModule;

    private AppComponent appComponent;

    private Builder() {}

    public Builder settingsAlarmEditViewModule(
        SettingsAlarmEditViewModule settingsAlarmEditViewModule) {
      // Passing null fails at once with NullPointerException rather than falling back to the
      // default module.
      this.settingsAlarmEditViewModule = Preconditions.checkNotNull(settingsAlarmEditViewModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * Without a module a fresh default one is used; a missing AppComponent makes
     * checkBuilderRequirement throw IllegalStateException.
     */
    public SettingsAlarmEditViewComponent build() {
      if (settingsAlarmEditViewModule == null) {
        this.settingsAlarmEditViewModule = new SettingsAlarmEditViewModule();
      }
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerSettingsAlarmEditViewComponent(
          settingsAlarmEditViewModule, appComponent);
    }
  }

  private static final class ContextProvider implements Provider<Context> {
    private final AppComponent appComponent;

    ContextProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Context get() {
      // Reads the Context from the AppComponent on each get and rejects null; only the cached
      // mapper's first creation calls it.
      return Preconditions.checkNotNullFromComponent(appComponent.getContext());
    }
  }

}
