/*
 * Sets the userStore and accessManager fields of an OtpAuthActivity from two Dagger providers kept
 * since construction. injectMembers asks each provider once and writes the values through static
 * setters that assign the package-visible fields directly. The setters can also set one field
 * alone.
 */
package ru.gardavex.auth;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.gardavex.app.AccessManager;
import ru.gardavex.app.UserStore;

@SuppressWarnings("NullableProblems")
public final class OtpAuthActivity_MembersInjector implements MembersInjector<OtpAuthActivity> {
  private final Provider<UserStore> userStoreProvider;

  private final Provider<AccessManager> accessManagerProvider;

  public OtpAuthActivity_MembersInjector(
      Provider<UserStore> userStoreProvider, Provider<AccessManager> accessManagerProvider) {

    this.userStoreProvider = userStoreProvider;
    this.accessManagerProvider = accessManagerProvider;
  }

  public static MembersInjector<OtpAuthActivity> create(Provider<UserStore> userStoreProvider,
      Provider<AccessManager> accessManagerProvider) {
    return new OtpAuthActivity_MembersInjector(userStoreProvider, accessManagerProvider);
  }

  /**
   * User store is set before access manager; if the first provider throws, accessManager is left
   * unchanged.
   */
  @Override
  public void injectMembers(OtpAuthActivity instance) {

    injectUserStore(instance, userStoreProvider.get());
    injectAccessManager(instance, accessManagerProvider.get());
  }

  public static void injectUserStore(OtpAuthActivity instance, UserStore userStore) {
    instance.userStore = userStore;
  }

  public static void injectAccessManager(OtpAuthActivity instance, AccessManager accessManager) {
    instance.accessManager = accessManager;
  }
}
