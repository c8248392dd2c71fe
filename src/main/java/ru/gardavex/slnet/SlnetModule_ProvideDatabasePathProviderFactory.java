/*
 * Puts SlnetModule.provideDatabasePathProvider behind Dagger's Factory interface. Each get() makes
 * the module build a new DatabasePathProviderImpl for the module's Context and DB_NAME.
 */
package ru.gardavex.slnet;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.gardavex.slnet.dao.DatabasePathProvider;

public final class SlnetModule_ProvideDatabasePathProviderFactory
    implements Factory<DatabasePathProvider> {
  private final SlnetModule module;

  public SlnetModule_ProvideDatabasePathProviderFactory(SlnetModule module) {
    this.module = module;
  }

  @Override
  public DatabasePathProvider get() {
    return provideDatabasePathProvider(module);
  }

  public static SlnetModule_ProvideDatabasePathProviderFactory create(SlnetModule module) {
    return new SlnetModule_ProvideDatabasePathProviderFactory(module);
  }

  public static DatabasePathProvider provideDatabasePathProvider(SlnetModule instance) {
    // Throws if the module returns null rather than passing a null path provider on.
    return Preconditions.checkNotNullFromProvides(instance.provideDatabasePathProvider());
  }
}
