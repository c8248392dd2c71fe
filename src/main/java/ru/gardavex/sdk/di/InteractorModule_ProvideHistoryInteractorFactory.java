/*
 * Supplies a HistoryInteractor from an SlnetClient, a FilterStore, an EventDAO, a CacheStore and
 * an rx Scheduler via InteractorModule.provideHistoryInteractor. The factory stores five
 * providers. Each get() resolves them in that order and calls the module method again, so whether
 * the same filter store or DAO is shared across calls is decided by those providers.
 */
package ru.gardavex.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.gardavex.core.cache.CacheStore;
import ru.gardavex.sdk.history.data.FilterStore;
import ru.gardavex.sdk.history.domain.HistoryInteractor;
import ru.gardavex.slnet.api.SlnetClient;
import ru.gardavex.slnet.dao.EventDAO;

import rx.Scheduler;

public final class InteractorModule_ProvideHistoryInteractorFactory implements Factory<HistoryInteractor> {
  private final InteractorModule module;

  private final Provider<SlnetClient> slnetClientProvider;

  private final Provider<FilterStore> filterStoreProvider;

  private final Provider<EventDAO> eventDAOProvider;

  private final Provider<CacheStore> cacheStoreProvider;

  private final Provider<Scheduler> schedulerProvider;

  public InteractorModule_ProvideHistoryInteractorFactory(InteractorModule module, 
      Provider<SlnetClient> slnetClientProvider, 
      Provider<FilterStore> filterStoreProvider, 
      Provider<EventDAO> eventDAOProvider, 
      Provider<CacheStore> cacheStoreProvider, 
      Provider<Scheduler> schedulerProvider) {
    this.module = module;
    this.slnetClientProvider = slnetClientProvider;
    this.filterStoreProvider = filterStoreProvider;
    this.eventDAOProvider = eventDAOProvider;
    this.cacheStoreProvider = cacheStoreProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public HistoryInteractor get() {
    // Five provider calls come before the module call. If filterStoreProvider throws, the
    // EventDAO, CacheStore and Scheduler are never requested.
    return provideHistoryInteractor(
        module, 
        slnetClientProvider.get(), 
        filterStoreProvider.get(), 
        eventDAOProvider.get(), 
        cacheStoreProvider.get(), 
        schedulerProvider.get());
  }

  /**
   * create only stores the providers; no dependency is resolved until get() is called.
   */
  public static InteractorModule_ProvideHistoryInteractorFactory create(InteractorModule module, 
      Provider<SlnetClient> slnetClientProvider, 
      Provider<FilterStore> filterStoreProvider, 
      Provider<EventDAO> eventDAOProvider, 
      Provider<CacheStore> cacheStoreProvider, 
      Provider<Scheduler> schedulerProvider) {
    return new InteractorModule_ProvideHistoryInteractorFactory(
        module, 
        slnetClientProvider, 
        filterStoreProvider, 
        eventDAOProvider, 
        cacheStoreProvider, 
        schedulerProvider);
  }

  public static HistoryInteractor provideHistoryInteractor(InteractorModule instance, 
      SlnetClient slnetClient, 
      FilterStore filterStore, 
      EventDAO eventDAO, 
      CacheStore cacheStore, 
      Scheduler scheduler) {
    // A null return from the module becomes a NullPointerException here rather than reaching an
    // injection site.
    return Preconditions.checkNotNullFromProvides(
        instance.provideHistoryInteractor(slnetClient, filterStore, eventDAO, cacheStore, scheduler));
  }
}
