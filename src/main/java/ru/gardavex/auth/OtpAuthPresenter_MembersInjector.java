/*
 * Fills the userStore and slidClient fields of an OtpAuthPresenter from two Dagger providers held
 * since construction. Each injectMembers call asks both providers once and writes the values
 * through static setters that assign the package-visible fields directly. hasUser and observeOtp
 * read these fields, so injection must finish before they are called.
 */
package ru.gardavex.auth;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.gardavex.app.UserStore;
import ru.gardavex.id.api.SlidClient;

@SuppressWarnings("NullableProblems")
public final class OtpAuthPresenter_MembersInjector implements MembersInjector<OtpAuthPresenter> {
  private final Provider<UserStore> userStoreProvider;

  private final Provider<SlidClient> slidClientProvider;

  public OtpAuthPresenter_MembersInjector(
      Provider<UserStore> userStoreProvider, Provider<SlidClient> slidClientProvider) {

    this.userStoreProvider = userStoreProvider;
    this.slidClientProvider = slidClientProvider;
  }

  public static MembersInjector<OtpAuthPresenter> create(Provider<UserStore> userStoreProvider,
      Provider<SlidClient> slidClientProvider) {
    return new OtpAuthPresenter_MembersInjector(userStoreProvider, slidClientProvider);
  }

  /**
   * User store is set before SLID client; a throwing first provider leaves slidClient unchanged.
   */
  @Override
  public void injectMembers(OtpAuthPresenter instance) {

    injectUserStore(instance, userStoreProvider.get());
    injectSlidClient(instance, slidClientProvider.get());
  }

  public static void injectUserStore(OtpAuthPresenter instance, UserStore userStore) {
    instance.userStore = userStore;
  }

  public static void injectSlidClient(OtpAuthPresenter instance, SlidClient slidClient) {
    instance.slidClient = slidClient;
  }
}
