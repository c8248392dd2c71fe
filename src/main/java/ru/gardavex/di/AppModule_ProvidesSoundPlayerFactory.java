/*
 * Makes AppModule.providesSoundPlayer available as a Factory. Each get() constructs a fresh
 * SoundPlayerImpl through the module, and the static helper rejects a null return with
 * NullPointerException via checkNotNullFromProvides.
 */
package ru.gardavex.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.gardavex.sdk.sound.SoundPlayer;

public final class AppModule_ProvidesSoundPlayerFactory implements Factory<SoundPlayer> {
  private final AppModule module;

  public AppModule_ProvidesSoundPlayerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public SoundPlayer get() {
    return providesSoundPlayer(module);
  }

  public static AppModule_ProvidesSoundPlayerFactory create(AppModule module) {
    return new AppModule_ProvidesSoundPlayerFactory(module);
  }

  public static SoundPlayer providesSoundPlayer(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providesSoundPlayer());
  }
}
