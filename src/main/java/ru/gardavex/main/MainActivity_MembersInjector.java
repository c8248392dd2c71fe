/*
 * Dagger injector that sets MainActivity's userStore field. injectMembers takes a value from the
 * provider on each call, and the static injectUserStore writes the field directly. The field must
 * therefore be visible within this package.
 */
package ru.gardavex.main;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.gardavex.app.UserStore;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<UserStore> userStoreProvider;

  public MainActivity_MembersInjector(Provider<UserStore> userStoreProvider) {
    this.userStoreProvider = userStoreProvider;
  }

  public static MembersInjector<MainActivity> create(Provider<UserStore> userStoreProvider) {
    return new MainActivity_MembersInjector(userStoreProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    injectUserStore(instance, userStoreProvider.get());
  }

  public static void injectUserStore(MainActivity instance, UserStore userStore) {
    instance.userStore = userStore;
  }
}
