/*
 * Puts SlnetModule.provideSlnetStore behind Dagger's Factory interface. Each get() makes the
 * module build a new SlnetStoreImpl from its Context.
 */
package ru.gardavex.slnet;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.gardavex.slnet.api.SlnetStore;

public final class SlnetModule_ProvideSlnetStoreFactory implements Factory<SlnetStore> {
  private final SlnetModule module;

  public SlnetModule_ProvideSlnetStoreFactory(SlnetModule module) {
    this.module = module;
  }

  @Override
  public SlnetStore get() {
    return provideSlnetStore(module);
  }

  public static SlnetModule_ProvideSlnetStoreFactory create(SlnetModule module) {
    return new SlnetModule_ProvideSlnetStoreFactory(module);
  }

  public static SlnetStore provideSlnetStore(SlnetModule instance) {
    // A null store from the module throws here, so the client is never given a null store.
    return Preconditions.checkNotNullFromProvides(instance.provideSlnetStore());
  }
}
