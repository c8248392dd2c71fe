/*
 * Writes a FeedbackInteractor into a FeedbackPresenter. injectMembers takes an instance from the
 * provider on each call and hands it to the static injectFeedbackInteractor, which assigns the
 * presenter's package-private field from the same package.
 */
package ru.gardavex.feedback;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.gardavex.sdk.feedback.domain.FeedbackInteractor;

public final class FeedbackPresenter_MembersInjector implements MembersInjector<FeedbackPresenter> {
  private final Provider<FeedbackInteractor> feedbackInteractorProvider;

  public FeedbackPresenter_MembersInjector(
      Provider<FeedbackInteractor> feedbackInteractorProvider) {
    this.feedbackInteractorProvider = feedbackInteractorProvider;
  }

  public static MembersInjector<FeedbackPresenter> create(
      Provider<FeedbackInteractor> feedbackInteractorProvider) {
    return new FeedbackPresenter_MembersInjector(feedbackInteractorProvider);
  }

  @Override
  public void injectMembers(FeedbackPresenter instance) {
    // A new provider lookup happens for every injected presenter; sharing depends on the
    // provider's scope.
    injectFeedbackInteractor(instance, feedbackInteractorProvider.get());
  }

  public static void injectFeedbackInteractor(
      FeedbackPresenter instance, FeedbackInteractor feedbackInteractor) {
    instance.feedbackInteractor = feedbackInteractor;
  }
}
