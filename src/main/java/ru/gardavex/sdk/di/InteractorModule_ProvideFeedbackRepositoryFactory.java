/*
 * Supplies a FeedbackRepository that InteractorModule.provideFeedbackRepository builds from an
 * SlidClient, a CacheStore and an rx Scheduler. The factory holds the three providers and resolves
 * them in that order on every get(). It then calls the module once per get() and null-checks the
 * result.
 */
package ru.gardavex.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.gardavex.core.cache.CacheStore;
import ru.gardavex.id.api.SlidClient;
import ru.gardavex.sdk.feedback.domain.FeedbackRepository;

import rx.Scheduler;

public final class InteractorModule_ProvideFeedbackRepositoryFactory implements Factory<FeedbackRepository> {
  private final InteractorModule module;

  private final Provider<SlidClient> slidClientProvider;

  private final Provider<CacheStore> cacheStoreProvider;

  private final Provider<Scheduler> schedulerProvider;

  public InteractorModule_ProvideFeedbackRepositoryFactory(InteractorModule module, 
      Provider<SlidClient> slidClientProvider, 
      Provider<CacheStore> cacheStoreProvider, 
      Provider<Scheduler> schedulerProvider) {
    this.module = module;
    this.slidClientProvider = slidClientProvider;
    this.cacheStoreProvider = cacheStoreProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public FeedbackRepository get() {
    // Each get() makes three provider calls and then one module call, and keeps none of the
    // results.
    return provideFeedbackRepository(
        module, 
        slidClientProvider.get(), 
        cacheStoreProvider.get(), 
        schedulerProvider.get());
  }

  public static InteractorModule_ProvideFeedbackRepositoryFactory create(InteractorModule module, 
      Provider<SlidClient> slidClientProvider, 
      Provider<CacheStore> cacheStoreProvider, 
      Provider<Scheduler> schedulerProvider) {
    return new InteractorModule_ProvideFeedbackRepositoryFactory(
        module, 
        slidClientProvider, 
        cacheStoreProvider, 
        schedulerProvider);
  }

  /**
   * Takes already-resolved values. get() routes through this method, so the null check applies
   * whether a caller uses the factory or calls this method directly.
   */
  public static FeedbackRepository provideFeedbackRepository(InteractorModule instance, 
      SlidClient slidClient, 
      CacheStore cacheStore, 
      Scheduler scheduler) {
    // Null from the module raises NullPointerException here.
    return Preconditions.checkNotNullFromProvides(
        instance.provideFeedbackRepository(slidClient, cacheStore, scheduler));
  }
}
