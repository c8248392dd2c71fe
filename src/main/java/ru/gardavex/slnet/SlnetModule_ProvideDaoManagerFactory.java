/*
 * Puts SlnetModule.provideDaoManager behind Dagger's Factory interface. The three providers cover
 * the database, the path provider and Gson. get() resolves them in that order and passes them to
 * the module. The static provideDaoManager does the same with ready values and rejects a null
 * result. Asking for the database here can open it on disk if nothing else has yet.
 */
package ru.gardavex.slnet;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.greenrobot.greendao.database.Database;

import ru.gardavex.slnet.dao.DatabasePathProvider;
import ru.gardavex.slnet.dao.SlnetDaoManager;

public final class SlnetModule_ProvideDaoManagerFactory implements Factory<SlnetDaoManager> {
  private final SlnetModule module;

  private final Provider<Database> databaseProvider;

  private final Provider<DatabasePathProvider> databasePathProvider;

  private final Provider<Gson> gsonProvider;

  public SlnetModule_ProvideDaoManagerFactory(
      SlnetModule module,
      Provider<Database> databaseProvider,
      Provider<DatabasePathProvider> databasePathProvider,
      Provider<Gson> gsonProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
    this.databasePathProvider = databasePathProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public SlnetDaoManager get() {
    // The database provider is read first, so a failure while opening the database surfaces before
    // the path provider or Gson are resolved.
    return provideDaoManager(
        module, databaseProvider.get(), databasePathProvider.get(), gsonProvider.get());
  }

  public static SlnetModule_ProvideDaoManagerFactory create(
      SlnetModule module,
      Provider<Database> databaseProvider,
      Provider<DatabasePathProvider> databasePathProvider,
      Provider<Gson> gsonProvider) {
    return new SlnetModule_ProvideDaoManagerFactory(
        module, databaseProvider, databasePathProvider, gsonProvider);
  }

  public static SlnetDaoManager provideDaoManager(
      SlnetModule instance,
      Database database,
      DatabasePathProvider databasePathProvider,
      Gson gson) {
    // checkNotNullFromProvides throws if the module hands back null, so the DAO bindings that
    // depend on this manager never receive a null manager.
    return Preconditions.checkNotNullFromProvides(
        instance.provideDaoManager(database, databasePathProvider, gson));
  }
}
