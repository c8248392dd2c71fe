/*
 * Sets ContactsAddPhoneActivity's slidClient and slidStore fields from Dagger providers.
 * injectMembers takes one instance from each provider per call and assigns it through the static
 * helpers, which can also be called directly to set a single field. Both fields stay null until
 * injection runs, which onCreate triggers before any request is made.
 */
package ru.gardavex.profile;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.gardavex.id.api.SlidClient;
import ru.gardavex.id.api.SlidStore;

public final class ContactsAddPhoneActivity_MembersInjector implements MembersInjector<ContactsAddPhoneActivity> {
  private final Provider<SlidClient> slidClientProvider;

  private final Provider<SlidStore> slidStoreProvider;

  public ContactsAddPhoneActivity_MembersInjector(
      Provider<SlidClient> slidClientProvider,
      Provider<SlidStore> slidStoreProvider) {
    this.slidClientProvider = slidClientProvider;
    this.slidStoreProvider = slidStoreProvider;
  }

  public static MembersInjector<ContactsAddPhoneActivity> create(
      Provider<SlidClient> slidClientProvider, 
      Provider<SlidStore> slidStoreProvider) {
    return new ContactsAddPhoneActivity_MembersInjector(slidClientProvider, slidStoreProvider);
  }

  @Override
  public void injectMembers(ContactsAddPhoneActivity instance) {
    // Each call asks the provider again; whether it returns the same instance depends on the
    // provider's scope.
    injectSlidClient(instance, slidClientProvider.get());
    injectSlidStore(instance, slidStoreProvider.get());
  }

  public static void injectSlidClient(ContactsAddPhoneActivity instance, SlidClient slidClient) {
    instance.slidClient = slidClient;
  }

  public static void injectSlidStore(ContactsAddPhoneActivity instance, SlidStore slidStore) {
    instance.slidStore = slidStore;
  }
}
