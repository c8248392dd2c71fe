/*
 * Fills the userStore and slidClient fields of a SignUpSuccessFragment from two Providers. The
 * static helpers set one field each, and injectMembers calls both of them.
 */
package ru.gardavex.auth;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.gardavex.app.UserStore;
import ru.gardavex.id.api.SlidClient;

public final class SignUpSuccessFragment_MembersInjector implements MembersInjector<SignUpSuccessFragment> {
  private final Provider<UserStore> userStoreProvider;
  private final Provider<SlidClient> slidClientProvider;

  public SignUpSuccessFragment_MembersInjector(
      Provider<UserStore> userStoreProvider, Provider<SlidClient> slidClientProvider) {
    this.userStoreProvider = userStoreProvider;
    this.slidClientProvider = slidClientProvider;
  }

  public static MembersInjector<SignUpSuccessFragment> create(
      Provider<UserStore> userStoreProvider, Provider<SlidClient> slidClientProvider) {
    return new SignUpSuccessFragment_MembersInjector(userStoreProvider, slidClientProvider);
  }

  @Override
  public void injectMembers(SignUpSuccessFragment instance) {
    // userStore is set before slidClient, and both providers are asked for a value again on every
    // call.
    injectUserStore(instance, userStoreProvider.get());
    injectSlidClient(instance, slidClientProvider.get());
  }

  public static void injectUserStore(SignUpSuccessFragment instance, UserStore userStore) {
    instance.userStore = userStore;
  }

  public static void injectSlidClient(
      SignUpSuccessFragment instance, SlidClient slidClient) {
    instance.slidClient = slidClient;
  }
}
