/*
 * Supplies the Gson built by SlnetModule. Both get and the static provideGson call the module anew
 * on each use, and checkNotNullFromProvides throws if the module returns null.
 */
package ru.gardavex.slnet;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SlnetModule_ProvideGsonFactory implements Factory<Gson> {
  private final SlnetModule module;

  public SlnetModule_ProvideGsonFactory(SlnetModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return provideGson(module);
  }

  public static SlnetModule_ProvideGsonFactory create(SlnetModule module) {
    return new SlnetModule_ProvideGsonFactory(module);
  }

  public static Gson provideGson(SlnetModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideGson());
  }
}
