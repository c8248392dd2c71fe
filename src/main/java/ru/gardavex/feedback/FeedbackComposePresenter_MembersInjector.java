/*
 * Dagger injector for FeedbackComposePresenter: injectMembers takes a FeedbackInteractor from the
 * provider on every call and assigns it to the presenter's package-private field, which create
 * then uses.
 */
package ru.gardavex.feedback;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.gardavex.sdk.feedback.domain.FeedbackInteractor;

public final class FeedbackComposePresenter_MembersInjector implements MembersInjector<FeedbackComposePresenter> {
  private final Provider<FeedbackInteractor> feedbackInteractorProvider;

  public FeedbackComposePresenter_MembersInjector(
      Provider<FeedbackInteractor> feedbackInteractorProvider) {
    this.feedbackInteractorProvider = feedbackInteractorProvider;
  }

  public static MembersInjector<FeedbackComposePresenter> create(
      Provider<FeedbackInteractor> feedbackInteractorProvider) {
    return new FeedbackComposePresenter_MembersInjector(feedbackInteractorProvider);
  }

  @Override
  public void injectMembers(FeedbackComposePresenter instance) {
    injectFeedbackInteractor(instance, feedbackInteractorProvider.get());
  }

  /**
   * Direct assignment, so the field must stay non-private for this same-package access.
   */
  public static void injectFeedbackInteractor(
      FeedbackComposePresenter instance, FeedbackInteractor feedbackInteractor) {
    instance.feedbackInteractor = feedbackInteractor;
  }
}
