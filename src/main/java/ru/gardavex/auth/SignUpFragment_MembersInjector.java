/*
 * Fills the slidClient field of a SignUpFragment from the Provider given at construction, and
 * create and the constructor build the same injector.
 */
package ru.gardavex.auth;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.gardavex.id.api.SlidClient;

public final class SignUpFragment_MembersInjector implements MembersInjector<SignUpFragment> {
  private final Provider<SlidClient> slidClientProvider;

  public SignUpFragment_MembersInjector(Provider<SlidClient> slidClientProvider) {
    this.slidClientProvider = slidClientProvider;
  }

  public static MembersInjector<SignUpFragment> create(Provider<SlidClient> slidClientProvider) {
    return new SignUpFragment_MembersInjector(slidClientProvider);
  }

  @Override
  public void injectMembers(SignUpFragment instance) {
    // Provider.get is called on every injection, so each fragment gets whatever the provider
    // yields at that moment.
    injectSlidClient(instance, slidClientProvider.get());
  }

  public static void injectSlidClient(
      SignUpFragment instance, SlidClient slidClient) {
    instance.slidClient = slidClient;
  }
}
