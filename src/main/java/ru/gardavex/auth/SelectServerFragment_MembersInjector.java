/*
 * Fills the slidClient and slidStore fields of SelectServerFragment. injectMembers takes one
 * instance from each provider, slidClient first, and assigns it directly to the fragment's
 * package-visible field through the matching static inject method, which callers can also use
 * alone.
 */
package ru.gardavex.auth;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.gardavex.id.api.SlidClient;
import ru.gardavex.id.api.SlidStore;

public final class SelectServerFragment_MembersInjector implements MembersInjector<SelectServerFragment> {
  private final Provider<SlidClient> slidClientProvider;

  private final Provider<SlidStore> slidStoreProvider;

  public SelectServerFragment_MembersInjector(Provider<SlidClient> slidClientProvider,
      Provider<SlidStore> slidStoreProvider) {
    this.slidClientProvider = slidClientProvider;
    this.slidStoreProvider = slidStoreProvider;
  }

  /**
   * Static factory that forwards both providers unchanged to the constructor.
   */
  public static MembersInjector<SelectServerFragment> create(
      Provider<SlidClient> slidClientProvider, Provider<SlidStore> slidStoreProvider) {
    return new SelectServerFragment_MembersInjector(slidClientProvider, slidStoreProvider);
  }

  @Override
  public void injectMembers(SelectServerFragment instance) {
    injectSlidClient(instance, slidClientProvider.get());
    injectSlidStore(instance, slidStoreProvider.get());
  }

  public static void injectSlidClient(SelectServerFragment instance, SlidClient slidClient) {
    instance.slidClient = slidClient;
  }

  public static void injectSlidStore(SelectServerFragment instance, SlidStore slidStore) {
    instance.slidStore = slidStore;
  }
}
