/*
 * Sets SidebarFragment's injected store fields. The constructor keeps a UserStore provider and a
 * SlidStore provider, and injectMembers takes one value from each and writes it into the fragment
 * through the two static setters.
 */
package ru.gardavex.sidebar;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.gardavex.app.UserStore;
import ru.gardavex.id.api.SlidStore;

public final class SidebarFragment_MembersInjector implements MembersInjector<SidebarFragment> {
  private final Provider<UserStore> userStoreProvider;

  private final Provider<SlidStore> slidStoreProvider;

  public SidebarFragment_MembersInjector(Provider<UserStore> userStoreProvider,
      Provider<SlidStore> slidStoreProvider) {
    this.userStoreProvider = userStoreProvider;
    this.slidStoreProvider = slidStoreProvider;
  }

  public static MembersInjector<SidebarFragment> create(Provider<UserStore> userStoreProvider,
      Provider<SlidStore> slidStoreProvider) {
    return new SidebarFragment_MembersInjector(userStoreProvider, slidStoreProvider);
  }

  @Override
  public void injectMembers(SidebarFragment instance) {
    // The providers are asked again on each call. The fields are written directly, so they must
    // stay non-private in SidebarFragment.
    injectUserStore(instance, userStoreProvider.get());
    injectSlidStore(instance, slidStoreProvider.get());
  }

  public static void injectUserStore(SidebarFragment instance, UserStore userStore) {
    instance.userStore = userStore;
  }

  public static void injectSlidStore(SidebarFragment instance, SlidStore slidStore) {
    instance.slidStore = slidStore;
  }
}
