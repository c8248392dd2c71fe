/*
 * Puts SlnetModule.provideEventDAO behind Dagger's Factory interface. get() resolves the DAO
 * manager and returns the manager's EventDAO, so getting this DAO first requires everything the
 * manager depends on.
 */
package ru.gardavex.slnet;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.gardavex.slnet.dao.EventDAO;
import ru.gardavex.slnet.dao.SlnetDaoManager;

public final class SlnetModule_ProvideEventDAOFactory implements Factory<EventDAO> {
  private final SlnetModule module;

  private final Provider<SlnetDaoManager> daoManagerProvider;

  public SlnetModule_ProvideEventDAOFactory(
      SlnetModule module, Provider<SlnetDaoManager> daoManagerProvider) {
    this.module = module;
    this.daoManagerProvider = daoManagerProvider;
  }

  @Override
  public EventDAO get() {
    // The manager provider is queried on every call; this class keeps no reference to the DAO it
    // returns.
    return provideEventDAO(module, daoManagerProvider.get());
  }

  public static SlnetModule_ProvideEventDAOFactory create(
      SlnetModule module, Provider<SlnetDaoManager> daoManagerProvider) {
    return new SlnetModule_ProvideEventDAOFactory(module, daoManagerProvider);
  }

  public static EventDAO provideEventDAO(SlnetModule instance, SlnetDaoManager daoManager) {
    // A null EventDAO from the manager throws here instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.provideEventDAO(daoManager));
  }
}
