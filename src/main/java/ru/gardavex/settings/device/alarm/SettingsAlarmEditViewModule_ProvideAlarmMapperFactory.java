/*
 * Turns SettingsAlarmEditViewModule.provideAlarmMapper into a Factory. get fetches a Context from
 * the provider and passes it to the module. A null result is rejected rather than injected.
 */
package ru.gardavex.settings.device.alarm;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsAlarmEditViewModule_ProvideAlarmMapperFactory
    implements Factory<AlarmMapper> {
  private final SettingsAlarmEditViewModule module;

  private final Provider<Context> contextProvider;

  public SettingsAlarmEditViewModule_ProvideAlarmMapperFactory(
      SettingsAlarmEditViewModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AlarmMapper get() {
    // The Context is requested again on each get; when this factory is wrapped in DoubleCheck, get
    // runs at most once.
    return provideAlarmMapper(module, contextProvider.get());
  }

  public static SettingsAlarmEditViewModule_ProvideAlarmMapperFactory create(
      SettingsAlarmEditViewModule module, Provider<Context> contextProvider) {
    return new SettingsAlarmEditViewModule_ProvideAlarmMapperFactory(module, contextProvider);
  }

  public static AlarmMapper provideAlarmMapper(
      SettingsAlarmEditViewModule instance, Context context) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideAlarmMapper(context));
  }
}
