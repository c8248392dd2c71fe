/*
 * Turns SettingsAlarmViewModule.provideAlarmMapper into a Factory. On each get it fetches a
 * Context and calls the module, rejecting a null mapper.
 */
package ru.gardavex.settings.device.alarm;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsAlarmViewModule_ProvideAlarmMapperFactory
    implements Factory<AlarmMapper> {
  private final SettingsAlarmViewModule module;

  private final Provider<Context> contextProvider;

  public SettingsAlarmViewModule_ProvideAlarmMapperFactory(
      SettingsAlarmViewModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AlarmMapper get() {
    // Each get asks for the Context again and calls the module again; the component's DoubleCheck
    // wrapper limits this to one call.
    return provideAlarmMapper(module, contextProvider.get());
  }

  public static SettingsAlarmViewModule_ProvideAlarmMapperFactory create(
      SettingsAlarmViewModule module, Provider<Context> contextProvider) {
    return new SettingsAlarmViewModule_ProvideAlarmMapperFactory(module, contextProvider);
  }

  public static AlarmMapper provideAlarmMapper(SettingsAlarmViewModule instance, Context context) {
    // A null return from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideAlarmMapper(context));
  }
}
