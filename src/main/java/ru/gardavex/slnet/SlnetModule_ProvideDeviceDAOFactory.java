/*
 * Puts SlnetModule.provideDeviceDAO behind Dagger's Factory interface. get() resolves the DAO
 * manager from its provider and returns the DeviceDAO the manager exposes. Resolving the manager
 * can in turn require the database, the path provider and Gson.
 */
package ru.gardavex.slnet;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.gardavex.slnet.dao.DeviceDAO;
import ru.gardavex.slnet.dao.SlnetDaoManager;

public final class SlnetModule_ProvideDeviceDAOFactory implements Factory<DeviceDAO> {
  private final SlnetModule module;

  private final Provider<SlnetDaoManager> daoManagerProvider;

  public SlnetModule_ProvideDeviceDAOFactory(
      SlnetModule module, Provider<SlnetDaoManager> daoManagerProvider) {
    this.module = module;
    this.daoManagerProvider = daoManagerProvider;
  }

  @Override
  public DeviceDAO get() {
    // The manager is fetched on every call. Whether this returns the same DAO each time depends on
    // how the provider and manager are scoped, not on this class.
    return provideDeviceDAO(module, daoManagerProvider.get());
  }

  public static SlnetModule_ProvideDeviceDAOFactory create(
      SlnetModule module, Provider<SlnetDaoManager> daoManagerProvider) {
    return new SlnetModule_ProvideDeviceDAOFactory(module, daoManagerProvider);
  }

  public static DeviceDAO provideDeviceDAO(SlnetModule instance, SlnetDaoManager daoManager) {
    // Throws if the manager exposes no DeviceDAO.
    return Preconditions.checkNotNullFromProvides(instance.provideDeviceDAO(daoManager));
  }
}
