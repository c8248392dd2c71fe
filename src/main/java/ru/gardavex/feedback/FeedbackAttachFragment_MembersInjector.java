/*
 * Dagger injector for FeedbackAttachFragment: injectMembers takes a SlidClient from the provider
 * on every call and writes it into the fragment's package-private field.
 */
package ru.gardavex.feedback;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.gardavex.id.api.SlidClient;

public final class FeedbackAttachFragment_MembersInjector implements MembersInjector<FeedbackAttachFragment> {
  private final Provider<SlidClient> slidClientProvider;

  public FeedbackAttachFragment_MembersInjector(Provider<SlidClient> slidClientProvider) {
    this.slidClientProvider = slidClientProvider;
  }

  public static MembersInjector<FeedbackAttachFragment> create(
      Provider<SlidClient> slidClientProvider) {
    return new FeedbackAttachFragment_MembersInjector(slidClientProvider);
  }

  @Override
  public void injectMembers(FeedbackAttachFragment instance) {
    injectSlidClient(instance, slidClientProvider.get());
  }

  /**
   * Assigns the field directly, which is why slidClient cannot be private in the fragment.
   */
  public static void injectSlidClient(FeedbackAttachFragment instance, SlidClient slidClient) {
    instance.slidClient = slidClient;
  }
}
