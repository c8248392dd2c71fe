/*
 * Sets the userStore, slidStore and slidClient fields of a LoginConfirmFragment from three Dagger
 * providers captured by the constructor or by create. On each injectMembers call, every provider's
 * get is called once. Each result goes to a static setter that assigns the field directly, so
 * those fields must be reachable from this package. The static setters can also be called alone to
 * set a single field.
 */
package ru.gardavex.auth;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.gardavex.app.UserStore;
import ru.gardavex.id.api.SlidClient;
import ru.gardavex.id.api.SlidStore;

@SuppressWarnings("NullableProblems")
public final class LoginConfirmFragment_MembersInjector implements MembersInjector<LoginConfirmFragment> {
  private final Provider<UserStore> userStoreProvider;

  private final Provider<SlidStore> slidStoreProvider;

  private final Provider<SlidClient> slidClientProvider;

  public LoginConfirmFragment_MembersInjector(
      Provider<UserStore> userStoreProvider, Provider<SlidStore> slidStoreProvider, Provider<SlidClient> slidClientProvider) {

    this.userStoreProvider = userStoreProvider;
    this.slidStoreProvider = slidStoreProvider;
    this.slidClientProvider = slidClientProvider;
  }

  public static MembersInjector<LoginConfirmFragment> create(Provider<UserStore> userStoreProvider,
      Provider<SlidStore> slidStoreProvider, Provider<SlidClient> slidClientProvider) {
    return new LoginConfirmFragment_MembersInjector(userStoreProvider, slidStoreProvider, slidClientProvider);
  }

  /**
   * Providers are resolved in a fixed order: user store, SLID store, SLID client. If one provider
   * throws, the fields after it stay unset.
   */
  @Override
  public void injectMembers(LoginConfirmFragment instance) {

    injectUserStore(instance, userStoreProvider.get());
    injectSlidStore(instance, slidStoreProvider.get());
    injectSlidClient(instance, slidClientProvider.get());
  }

  public static void injectUserStore(LoginConfirmFragment instance, UserStore userStore) {
    instance.userStore = userStore;
  }

  public static void injectSlidStore(LoginConfirmFragment instance, SlidStore slidStore) {
    instance.slidStore = slidStore;
  }

  public static void injectSlidClient(LoginConfirmFragment instance, SlidClient slidClient) {
    instance.slidClient = slidClient;
  }
}
