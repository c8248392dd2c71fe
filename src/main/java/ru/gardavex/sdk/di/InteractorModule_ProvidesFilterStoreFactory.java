/*
 * Exposes InteractorModule's FilterStore binding as a Dagger Factory. The binding has no
 * dependencies, so get() only forwards the held module to the static helper. That helper calls
 * providesFilterStore on every request and throws a NullPointerException on a null result.
 */
package ru.gardavex.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.gardavex.sdk.history.data.FilterStore;

public final class InteractorModule_ProvidesFilterStoreFactory
    implements Factory<FilterStore> {
  private final InteractorModule module;

  public InteractorModule_ProvidesFilterStoreFactory(InteractorModule module) {
    this.module = module;
  }

  @Override
  public FilterStore get() {
    return providesFilterStore(module);
  }

  public static InteractorModule_ProvidesFilterStoreFactory create(InteractorModule module) {
    return new InteractorModule_ProvidesFilterStoreFactory(module);
  }

  public static FilterStore providesFilterStore(InteractorModule instance) {
    return Preconditions.checkNotNullFromProvides(
        instance.providesFilterStore());
  }
}
