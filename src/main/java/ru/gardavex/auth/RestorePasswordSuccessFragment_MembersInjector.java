/*
 * Fills the two injected fields of RestorePasswordSuccessFragment. injectMembers takes one
 * instance from each provider, userStore first and then slidClient, and writes each one straight
 * into the fragment's package-visible field through the static inject methods, which can also be
 * called on their own.
 */
package ru.gardavex.auth;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.gardavex.app.UserStore;
import ru.gardavex.id.api.SlidClient;

public final class RestorePasswordSuccessFragment_MembersInjector implements MembersInjector<RestorePasswordSuccessFragment> {
  private final Provider<UserStore> userStoreProvider;

  private final Provider<SlidClient> slidClientProvider;

  public RestorePasswordSuccessFragment_MembersInjector(Provider<UserStore> userStoreProvider,
      Provider<SlidClient> slidClientProvider) {
    this.userStoreProvider = userStoreProvider;
    this.slidClientProvider = slidClientProvider;
  }

  /**
   * Static factory that only forwards both providers to the constructor.
   */
  public static MembersInjector<RestorePasswordSuccessFragment> create(
      Provider<UserStore> userStoreProvider, Provider<SlidClient> slidClientProvider) {
    return new RestorePasswordSuccessFragment_MembersInjector(userStoreProvider, slidClientProvider);
  }

  @Override
  public void injectMembers(RestorePasswordSuccessFragment instance) {
    // Each call asks its provider again, so what comes back depends on how the provider is scoped.
    injectUserStore(instance, userStoreProvider.get());
    injectSlidClient(instance, slidClientProvider.get());
  }

  public static void injectUserStore(
      RestorePasswordSuccessFragment instance, UserStore userStore) {
    instance.userStore = userStore;
  }

  public static void injectSlidClient(
      RestorePasswordSuccessFragment instance, SlidClient slidClient) {
    instance.slidClient = slidClient;
  }
}
