/*
 * Fills the userStore, slidClient and firebaseManager fields of a LoginFragment from Dagger
 * providers held since construction. Each injectMembers call asks every provider for a value. Each
 * value is written through a static setter that assigns the field directly, so those fields must
 * be visible from this package rather than private.
 */
package ru.gardavex.auth;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.gardavex.app.UserStore;
import ru.gardavex.id.api.SlidClient;
import ru.gardavex.sdk.firebase.domain.FirebaseManager;

@SuppressWarnings("NullableProblems")
public final class LoginFragment_MembersInjector implements MembersInjector<LoginFragment> {
  private final Provider<UserStore> userStoreProvider;

  private final Provider<SlidClient> slidClientProvider;

  private final Provider<FirebaseManager> firebaseManagerProvider;

  public LoginFragment_MembersInjector(
      Provider<UserStore> userStoreProvider, Provider<SlidClient> slidClientProvider, Provider<FirebaseManager> firebaseManagerProvider) {

    this.userStoreProvider = userStoreProvider;
    this.slidClientProvider = slidClientProvider;
    this.firebaseManagerProvider = firebaseManagerProvider;
  }

  public static MembersInjector<LoginFragment> create(Provider<UserStore> userStoreProvider,
      Provider<SlidClient> slidClientProvider, Provider<FirebaseManager> firebaseManagerProvider) {
    return new LoginFragment_MembersInjector(userStoreProvider, slidClientProvider, firebaseManagerProvider);
  }

  /**
   * Calls get on each provider once per injection, in the order user store, SLID client, Firebase
   * manager. A provider that throws stops the later fields from being set.
   */
  @Override
  public void injectMembers(LoginFragment instance) {

    injectUserStore(instance, userStoreProvider.get());
    injectSlidClient(instance, slidClientProvider.get());
    injectFirebaseManager(instance, firebaseManagerProvider.get());
  }

  public static void injectUserStore(LoginFragment instance, UserStore userStore) {
    instance.userStore = userStore;
  }

  public static void injectSlidClient(LoginFragment instance, SlidClient slidClient) {
    instance.slidClient = slidClient;
  }

  public static void injectFirebaseManager(LoginFragment instance, FirebaseManager firebaseManager) {
    instance.firebaseManager = firebaseManager;
  }
}
