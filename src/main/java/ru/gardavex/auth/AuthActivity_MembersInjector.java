/*
 * Sets AuthActivity's two injected fields from providers. injectMembers takes one value from each
 * provider per call, userStore first and then daoManager. The static inject methods assign a given
 * instance directly; they can do so because the fields are package-visible and this class lives in
 * the same package.
 */
package ru.gardavex.auth;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.gardavex.app.UserStore;
import ru.gardavex.slnet.dao.SlnetDaoManager;

public final class AuthActivity_MembersInjector implements MembersInjector<AuthActivity> {
  private final Provider<UserStore> userStoreProvider;

  private final Provider<SlnetDaoManager> daoManagerProvider;

  public AuthActivity_MembersInjector(Provider<UserStore> userStoreProvider, Provider<SlnetDaoManager> daoManagerProvider) {
    this.userStoreProvider = userStoreProvider;
    this.daoManagerProvider = daoManagerProvider;
  }

  public static MembersInjector<AuthActivity> create(Provider<UserStore> userStoreProvider, Provider<SlnetDaoManager> daoManagerProvider) {
    return new AuthActivity_MembersInjector(userStoreProvider, daoManagerProvider);
  }

  @Override
  public void injectMembers(AuthActivity instance) {
    injectUserStore(instance, userStoreProvider.get());
    injectDaoManager(instance, daoManagerProvider.get());
  }

  public static void injectUserStore(AuthActivity instance, UserStore userStore) {
    instance.userStore = userStore;
  }

  public static void injectDaoManager(AuthActivity instance, SlnetDaoManager daoManager) {
    instance.daoManager = daoManager;
  }
}
