/*
 * Dagger members injector for SecuritySettingsFragment: it writes one AppStore, taken from its
 * provider, into the fragment's package-visible appStore field. The fragment triggers this from
 * onCreate.
 */
package ru.gardavex.settings;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.gardavex.app.AppStore;

public final class SecuritySettingsFragment_MembersInjector implements MembersInjector<SecuritySettingsFragment> {
  private final Provider<AppStore> appStoreProvider;

  public SecuritySettingsFragment_MembersInjector(Provider<AppStore> appStoreProvider) {
    this.appStoreProvider = appStoreProvider;
  }

  public static MembersInjector<SecuritySettingsFragment> create(
      Provider<AppStore> appStoreProvider) {
    return new SecuritySettingsFragment_MembersInjector(appStoreProvider);
  }

  @Override
  public void injectMembers(SecuritySettingsFragment instance) {
    // A fresh provider read happens on each injectMembers call.
    injectAppStore(instance, appStoreProvider.get());
  }

  public static void injectAppStore(SecuritySettingsFragment instance, AppStore appStore) {
    // Direct field assignment works because appStore has package access and this class shares the
    // fragment's package.
    instance.appStore = appStore;
  }
}
