/*
 * Fills ContactsActivity's slidClient and slidStore, taking one value from each of two providers
 * on every injectMembers call. onCreate triggers this through the DI context.
 */
package ru.gardavex.profile;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.gardavex.id.api.SlidClient;
import ru.gardavex.id.api.SlidStore;

public final class ContactsActivity_MembersInjector implements MembersInjector<ContactsActivity> {
  private final Provider<SlidClient> slidClientProvider;
  private final Provider<SlidStore> slidStoreProvider;

  public ContactsActivity_MembersInjector(
      Provider<SlidClient> slidClientProvider, Provider<SlidStore> slidStoreProvider) {
    this.slidClientProvider = slidClientProvider;
    this.slidStoreProvider = slidStoreProvider;
  }

  public static MembersInjector<ContactsActivity> create(
      Provider<SlidClient> slidClientProvider, Provider<SlidStore> slidStoreProvider) {
    return new ContactsActivity_MembersInjector(slidClientProvider, slidStoreProvider);
  }

  @Override
  public void injectMembers(ContactsActivity instance) {
    // The client is set before the store. Each call asks the providers again, so what is set
    // depends on how the providers are scoped.
    injectSlidClient(instance, slidClientProvider.get());
    injectSlidStore(instance, slidStoreProvider.get());
  }

  /**
   * Assigns the field directly, which works because it is package-visible.
   */
  public static void injectSlidClient(
      ContactsActivity instance, SlidClient slidClient) {
    instance.slidClient = slidClient;
  }

  public static void injectSlidStore(
      ContactsActivity instance, SlidStore slidStore) {
    instance.slidStore = slidStore;
  }
}
