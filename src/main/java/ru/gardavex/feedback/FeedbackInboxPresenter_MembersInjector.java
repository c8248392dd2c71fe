/*
 * Writes a FeedbackInteractor into a FeedbackInboxPresenter. injectMembers takes an instance from
 * the provider on every call and passes it to the static injectFeedbackInteractor, which assigns
 * the presenter's package-private field directly; that is possible only because both classes share
 * a package.
 */
package ru.gardavex.feedback;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.gardavex.sdk.feedback.domain.FeedbackInteractor;

public final class FeedbackInboxPresenter_MembersInjector implements MembersInjector<FeedbackInboxPresenter> {
  private final Provider<FeedbackInteractor> feedbackInteractorProvider;

  public FeedbackInboxPresenter_MembersInjector(
      Provider<FeedbackInteractor> feedbackInteractorProvider) {
    this.feedbackInteractorProvider = feedbackInteractorProvider;
  }

  public static MembersInjector<FeedbackInboxPresenter> create(
      Provider<FeedbackInteractor> feedbackInteractorProvider) {
    return new FeedbackInboxPresenter_MembersInjector(feedbackInteractorProvider);
  }

  @Override
  public void injectMembers(FeedbackInboxPresenter instance) {
    // The provider is asked again for each presenter injected, so whether instances are shared
    // depends on the provider's scope.
    injectFeedbackInteractor(instance, feedbackInteractorProvider.get());
  }

  public static void injectFeedbackInteractor(
      FeedbackInboxPresenter instance, FeedbackInteractor feedbackInteractor) {
    instance.feedbackInteractor = feedbackInteractor;
  }
}
