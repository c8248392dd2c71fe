/*
 * Fills SecureLoginActivity's three @Inject fields from providers. injectMembers takes one fresh
 * value from each provider per call and assigns it through the static inject methods. These write
 * package-private fields directly, so this class must stay in the activity's package.
 */
package ru.gardavex.profile;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.gardavex.app.AppStore;
import ru.gardavex.id.api.SlidClient;
import ru.gardavex.id.api.SlidStore;

public final class SecureLoginActivity_MembersInjector implements MembersInjector<SecureLoginActivity> {
  private final Provider<AppStore> appStoreProvider;

  private final Provider<SlidClient> slidClientProvider;

  private final Provider<SlidStore> slidStoreProvider;

  public SecureLoginActivity_MembersInjector(Provider<AppStore> appStoreProvider, Provider<SlidClient> slidClientProvider, Provider<SlidStore> slidStoreProvider) {  
    this.appStoreProvider = appStoreProvider;
    this.slidClientProvider = slidClientProvider;
    this.slidStoreProvider = slidStoreProvider;
  }

  
  /**
   * Same as calling the constructor; it keeps the three providers for later injectMembers calls.
   */
  public static MembersInjector<SecureLoginActivity> create(Provider<AppStore> appStoreProvider, Provider<SlidClient> slidClientProvider, Provider<SlidStore> slidStoreProvider) {
    return new SecureLoginActivity_MembersInjector(appStoreProvider, slidClientProvider, slidStoreProvider);
  }

  /**
   * Assigns appStore, slidClient and slidStore in that order, which is the order the activity
   * declares them.
   */
  @Override
  public void injectMembers(SecureLoginActivity instance) {
  
    injectAppStore(instance, appStoreProvider.get());
    
    injectSlidClient(instance, slidClientProvider.get());
    
    injectSlidStore(instance, slidStoreProvider.get());
    
  }

  public static void injectAppStore(SecureLoginActivity instance, AppStore appStore) {
    instance.appStore = appStore;
  }

  public static void injectSlidClient(SecureLoginActivity instance, SlidClient slidClient) {
    instance.slidClient = slidClient;
  }

  public static void injectSlidStore(SecureLoginActivity instance, SlidStore slidStore) {
    instance.slidStore = slidStore;
  }
}
