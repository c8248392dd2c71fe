/*
 * Supplies a StorageInteractor that InteractorModule.provideStorageInteractor builds from a
 * CacheStore, an SlnetDaoManager and an rx Scheduler. The three providers are stored at
 * construction and resolved, in that order, on every get(). The module method then runs and its
 * result is null-checked.
 */
package ru.gardavex.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.gardavex.core.cache.CacheStore;
import ru.gardavex.sdk.settings.storage.StorageInteractor;
import ru.gardavex.slnet.dao.SlnetDaoManager;

import rx.Scheduler;

public final class InteractorModule_ProvideStorageInteractorFactory implements Factory<StorageInteractor> {
  private final InteractorModule module;

  private final Provider<CacheStore> cacheStoreProvider;

  private final Provider<SlnetDaoManager> daoManagerProvider;

  private final Provider<Scheduler> schedulerProvider;

  public InteractorModule_ProvideStorageInteractorFactory(InteractorModule module, 
      Provider<CacheStore> cacheStoreProvider, 
      Provider<SlnetDaoManager> daoManagerProvider, 
      Provider<Scheduler> schedulerProvider) {
    this.module = module;
    this.cacheStoreProvider = cacheStoreProvider;
    this.daoManagerProvider = daoManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public StorageInteractor get() {
    // Three provider calls are followed by one module call. Nothing is cached, so each get()
    // returns whatever the module returns at that time.
    return provideStorageInteractor(
        module, 
        cacheStoreProvider.get(), 
        daoManagerProvider.get(), 
        schedulerProvider.get());
  }

  public static InteractorModule_ProvideStorageInteractorFactory create(InteractorModule module, 
      Provider<CacheStore> cacheStoreProvider, 
      Provider<SlnetDaoManager> daoManagerProvider, 
      Provider<Scheduler> schedulerProvider) {
    return new InteractorModule_ProvideStorageInteractorFactory(
        module, 
        cacheStoreProvider, 
        daoManagerProvider, 
        schedulerProvider);
  }

  /**
   * Resolved-value counterpart of get(); get() delegates here so both paths share the same null
   * check.
   */
  public static StorageInteractor provideStorageInteractor(InteractorModule instance, 
      CacheStore cacheStore, 
      SlnetDaoManager daoManager, 
      Scheduler scheduler) {
    // Throws NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(
        instance.provideStorageInteractor(cacheStore, daoManager, scheduler));
  }
}
