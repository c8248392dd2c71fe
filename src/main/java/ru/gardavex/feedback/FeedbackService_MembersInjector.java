/*
 * Writes a FeedbackInteractor into a FeedbackService. injectMembers takes an instance from the
 * provider on each call and hands it to the static injectFeedbackInteractor, which assigns the
 * service's package-private field from the same package.
 */
package ru.gardavex.feedback;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.gardavex.sdk.feedback.domain.FeedbackInteractor;

public final class FeedbackService_MembersInjector implements MembersInjector<FeedbackService> {
  private final Provider<FeedbackInteractor> feedbackInteractorProvider;

  public FeedbackService_MembersInjector(
      Provider<FeedbackInteractor> feedbackInteractorProvider) {
    this.feedbackInteractorProvider = feedbackInteractorProvider;
  }

  public static MembersInjector<FeedbackService> create(
      Provider<FeedbackInteractor> feedbackInteractorProvider) {
    return new FeedbackService_MembersInjector(feedbackInteractorProvider);
  }

  @Override
  public void injectMembers(FeedbackService instance) {
    // The provider is asked again for each injected service; sharing follows the provider's scope.
    injectFeedbackInteractor(instance, feedbackInteractorProvider.get());
  }

  public static void injectFeedbackInteractor(
      FeedbackService instance, FeedbackInteractor feedbackInteractor) {
    instance.feedbackInteractor = feedbackInteractor;
  }
}
