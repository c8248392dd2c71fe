/*
 * Turns SettingsAlarmViewModule.provideAlarmStorage into a Factory. On each get it fetches a
 * Context and calls the module, rejecting a null storage.
 */
package ru.gardavex.settings.device.alarm;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsAlarmViewModule_ProvideAlarmStorageFactory
    implements Factory<AlarmStorage> {
  private final SettingsAlarmViewModule module;

  private final Provider<Context> contextProvider;

  public SettingsAlarmViewModule_ProvideAlarmStorageFactory(
      SettingsAlarmViewModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AlarmStorage get() {
    // Without a caching wrapper each get would make a new AlarmStorage; the component wraps this
    // factory in DoubleCheck, so it is made once.
    return provideAlarmStorage(module, contextProvider.get());
  }

  public static SettingsAlarmViewModule_ProvideAlarmStorageFactory create(
      SettingsAlarmViewModule module, Provider<Context> contextProvider) {
    return new SettingsAlarmViewModule_ProvideAlarmStorageFactory(module, contextProvider);
  }

  public static AlarmStorage provideAlarmStorage(
      SettingsAlarmViewModule instance, Context context) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideAlarmStorage(context));
  }
}
