/*
 * Writes a FeedbackInteractor into a FeedbackReplyPresenter. injectMembers takes an instance from
 * the provider on each call and passes it to the static injectFeedbackInteractor, which assigns
 * the presenter's package-private field directly from the same package.
 */
package ru.gardavex.feedback;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.gardavex.sdk.feedback.domain.FeedbackInteractor;

public final class FeedbackReplyPresenter_MembersInjector implements MembersInjector<FeedbackReplyPresenter> {
  private final Provider<FeedbackInteractor> feedbackInteractorProvider;

  public FeedbackReplyPresenter_MembersInjector(
      Provider<FeedbackInteractor> feedbackInteractorProvider) {
    this.feedbackInteractorProvider = feedbackInteractorProvider;
  }

  public static MembersInjector<FeedbackReplyPresenter> create(
      Provider<FeedbackInteractor> feedbackInteractorProvider) {
    return new FeedbackReplyPresenter_MembersInjector(feedbackInteractorProvider);
  }

  @Override
  public void injectMembers(FeedbackReplyPresenter instance) {
    // The provider is consulted for every presenter injected, so instance sharing follows the
    // provider's scope.
    injectFeedbackInteractor(instance, feedbackInteractorProvider.get());
  }

  public static void injectFeedbackInteractor(
      FeedbackReplyPresenter instance, FeedbackInteractor feedbackInteractor) {
    instance.feedbackInteractor = feedbackInteractor;
  }
}
