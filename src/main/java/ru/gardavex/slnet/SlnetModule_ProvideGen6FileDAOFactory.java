/*
 * Puts SlnetModule.provideGen6FileDAO behind Dagger's Factory interface. get() resolves the DAO
 * manager from its provider and returns the manager's Gen6FileDAO. The static provideGen6FileDAO
 * does the same for a manager the caller already has.
 */
package ru.gardavex.slnet;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.gardavex.slnet.dao.Gen6FileDAO;
import ru.gardavex.slnet.dao.SlnetDaoManager;

public final class SlnetModule_ProvideGen6FileDAOFactory implements Factory<Gen6FileDAO> {
  private final SlnetModule module;

  private final Provider<SlnetDaoManager> daoManagerProvider;

  public SlnetModule_ProvideGen6FileDAOFactory(
      SlnetModule module, Provider<SlnetDaoManager> daoManagerProvider) {
    this.module = module;
    this.daoManagerProvider = daoManagerProvider;
  }

  @Override
  public Gen6FileDAO get() {
    // Each call asks the provider for the manager again. This class caches neither the manager nor
    // the DAO.
    return provideGen6FileDAO(module, daoManagerProvider.get());
  }

  public static SlnetModule_ProvideGen6FileDAOFactory create(
      SlnetModule module, Provider<SlnetDaoManager> daoManagerProvider) {
    return new SlnetModule_ProvideGen6FileDAOFactory(module, daoManagerProvider);
  }

  public static Gen6FileDAO provideGen6FileDAO(SlnetModule instance, SlnetDaoManager daoManager) {
    // checkNotNullFromProvides throws if the manager returns null for this DAO, so injection sites
    // never see a null.
    return Preconditions.checkNotNullFromProvides(instance.provideGen6FileDAO(daoManager));
  }
}
