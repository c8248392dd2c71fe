/*
 * Dagger members injector for ArbOffDialogFragment: each injectMembers call takes a UserStore from
 * the provider's get and writes it straight into the fragment's package-visible userStore field.
 */
package ru.gardavex.main.control.action;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.gardavex.app.UserStore;

public final class ArbOffDialogFragment_MembersInjector implements MembersInjector<ArbOffDialogFragment> {
  private final Provider<UserStore> userStoreProvider;

  public ArbOffDialogFragment_MembersInjector(Provider<UserStore> userStoreProvider) {
    this.userStoreProvider = userStoreProvider;
  }

  public static MembersInjector<ArbOffDialogFragment> create(Provider<UserStore> userStoreProvider) {
      return new ArbOffDialogFragment_MembersInjector(userStoreProvider);
  }

  @Override
  public void injectMembers(ArbOffDialogFragment instance) {
    injectUserStore(instance, userStoreProvider.get());
  }

  public static void injectUserStore(
      ArbOffDialogFragment instance, UserStore userStore) {
    instance.userStore = userStore;
  }
}
