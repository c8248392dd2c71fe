/*
 * Supplies a FeedbackInteractor by resolving a FeedbackRepository from its provider and passing it
 * to InteractorModule.provideFeedbackInteractor. Resolution happens on each get(), not at
 * construction.
 */
package ru.gardavex.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.gardavex.sdk.feedback.domain.FeedbackInteractor;
import ru.gardavex.sdk.feedback.domain.FeedbackRepository;

public final class InteractorModule_ProvideFeedbackInteractorFactory implements Factory<FeedbackInteractor> {
  private final InteractorModule module;

  private final Provider<FeedbackRepository> feedbackRepositoryProvider;

  public InteractorModule_ProvideFeedbackInteractorFactory(InteractorModule module, 
      Provider<FeedbackRepository> feedbackRepositoryProvider) {
    this.module = module;
    this.feedbackRepositoryProvider = feedbackRepositoryProvider;
  }

  @Override
  public FeedbackInteractor get() {
    // The repository provider is resolved first, so any failure while building the repository
    // surfaces here, before the module method runs.
    return provideFeedbackInteractor(module, feedbackRepositoryProvider.get());
  }

  public static InteractorModule_ProvideFeedbackInteractorFactory create(InteractorModule module, 
      Provider<FeedbackRepository> feedbackRepositoryProvider) {
    return new InteractorModule_ProvideFeedbackInteractorFactory(module, feedbackRepositoryProvider);
  }

  public static FeedbackInteractor provideFeedbackInteractor(InteractorModule instance, 
      FeedbackRepository feedbackRepository) {
    // A null result from the module becomes a NullPointerException instead of being injected.
    return Preconditions.checkNotNullFromProvides(
        instance.provideFeedbackInteractor(feedbackRepository));
  }
}
