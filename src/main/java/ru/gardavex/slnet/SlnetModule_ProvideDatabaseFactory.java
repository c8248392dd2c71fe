/*
 * Puts SlnetModule.provideDatabase behind Dagger's Factory interface. Each get() builds a new open
 * helper and asks it for a writable database.
 */
package ru.gardavex.slnet;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.greenrobot.greendao.database.Database;

public final class SlnetModule_ProvideDatabaseFactory implements Factory<Database> {
  private final SlnetModule module;

  public SlnetModule_ProvideDatabaseFactory(SlnetModule module) {
    this.module = module;
  }

  @Override
  public Database get() {
    return provideDatabase(module);
  }

  public static SlnetModule_ProvideDatabaseFactory create(SlnetModule module) {
    return new SlnetModule_ProvideDatabaseFactory(module);
  }

  public static Database provideDatabase(SlnetModule instance) {
    // A null database from the module throws here instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.provideDatabase());
  }
}
