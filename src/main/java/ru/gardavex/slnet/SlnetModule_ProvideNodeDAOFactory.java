/*
 * Puts SlnetModule.provideNodeDAO behind Dagger's Factory interface. Despite the name, it produces
 * TrackDAO. get() resolves the DAO manager and returns the manager's TrackDAO.
 */
package ru.gardavex.slnet;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.gardavex.slnet.dao.SlnetDaoManager;
import ru.gardavex.slnet.dao.TrackDAO;

public final class SlnetModule_ProvideNodeDAOFactory implements Factory<TrackDAO> {
  private final SlnetModule module;

  private final Provider<SlnetDaoManager> daoManagerProvider;

  public SlnetModule_ProvideNodeDAOFactory(
      SlnetModule module, Provider<SlnetDaoManager> daoManagerProvider) {
    this.module = module;
    this.daoManagerProvider = daoManagerProvider;
  }

  @Override
  public TrackDAO get() {
    // The manager is fetched from its provider on every call, and nothing is kept between calls.
    return provideNodeDAO(module, daoManagerProvider.get());
  }

  public static SlnetModule_ProvideNodeDAOFactory create(
      SlnetModule module, Provider<SlnetDaoManager> daoManagerProvider) {
    return new SlnetModule_ProvideNodeDAOFactory(module, daoManagerProvider);
  }

  public static TrackDAO provideNodeDAO(SlnetModule instance, SlnetDaoManager daoManager) {
    // Throws when the manager exposes no TrackDAO, rather than injecting null.
    return Preconditions.checkNotNullFromProvides(instance.provideNodeDAO(daoManager));
  }
}
