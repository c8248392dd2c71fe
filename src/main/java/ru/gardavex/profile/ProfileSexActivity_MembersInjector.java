/*
 * Fills the two injected fields of ProfileSexActivity. injectMembers takes one value from each
 * provider and passes it to the static setters, which write the package-visible fields directly.
 * The setters can also be called on their own with a value that is already available.
 */
package ru.gardavex.profile;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.gardavex.id.api.SlidClient;
import ru.gardavex.id.api.SlidStore;

public final class ProfileSexActivity_MembersInjector
    implements MembersInjector<ProfileSexActivity> {
  private final Provider<SlidClient> slidClientProvider;

  private final Provider<SlidStore> slidStoreProvider;

  public ProfileSexActivity_MembersInjector(
      Provider<SlidClient> slidClientProvider, Provider<SlidStore> slidStoreProvider) {
    this.slidClientProvider = slidClientProvider;
    this.slidStoreProvider = slidStoreProvider;
  }

  public static MembersInjector<ProfileSexActivity> create(
      Provider<SlidClient> slidClientProvider, Provider<SlidStore> slidStoreProvider) {
    return new ProfileSexActivity_MembersInjector(slidClientProvider, slidStoreProvider);
  }

  @Override
  public void injectMembers(ProfileSexActivity instance) {
    // The providers are queried on every call, so each injection receives whatever instance the
    // provider returns at that moment.
    injectSlidClient(instance, slidClientProvider.get());
    injectSlidStore(instance, slidStoreProvider.get());
  }

  public static void injectSlidClient(ProfileSexActivity instance, SlidClient slidClient) {
    instance.slidClient = slidClient;
  }

  public static void injectSlidStore(ProfileSexActivity instance, SlidStore slidStore) {
    instance.slidStore = slidStore;
  }
}
