/*
 * Dagger factory that builds a FirebaseGateway from FirebaseModule. Each get pulls a
 * FirebaseStore, an AndroidIdProvider, a SlnetClient and a Scheduler from their providers, in that
 * order. It then passes them to the module method.
 */
package ru.gardavex.sdk.firebase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import ru.gardavex.sdk.android.unique.AndroidIdProvider;
import ru.gardavex.sdk.firebase.data.FirebaseStore;
import ru.gardavex.sdk.firebase.domain.FirebaseGateway;
import ru.gardavex.slnet.api.SlnetClient;
import rx.Scheduler;

public final class FirebaseModule_ProvideFirebaseGateway$starline_sdk_releaseFactory implements Factory<FirebaseGateway> {
  private final FirebaseModule module;
  /**
   * Providers, not instances, so each dependency is resolved again at every get. Whether that
   * yields a shared object depends on the component's scoping.
   */
  private final Provider<FirebaseStore> storeProvider;
  private final Provider<AndroidIdProvider> androidIdProviderProvider;
  private final Provider<SlnetClient> slnetClientProvider;
  private final Provider<Scheduler> schedulerProvider;

  public FirebaseModule_ProvideFirebaseGateway$starline_sdk_releaseFactory(FirebaseModule module, Provider<FirebaseStore> storeProvider, Provider<AndroidIdProvider> androidIdProviderProvider, Provider<SlnetClient> slnetClientProvider, Provider<Scheduler> schedulerProvider) {
    this.module = module;
    this.storeProvider = storeProvider;
    this.androidIdProviderProvider = androidIdProviderProvider;
    this.slnetClientProvider = slnetClientProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public FirebaseGateway get() {
    // The module is called again on each get, so a new gateway results unless the component caches
    // this factory's output.
    return provideFirebaseGateway$starline_sdk_release(module, storeProvider.get(), androidIdProviderProvider.get(), slnetClientProvider.get(), schedulerProvider.get());
  }

  public static FirebaseModule_ProvideFirebaseGateway$starline_sdk_releaseFactory create(FirebaseModule module, Provider<FirebaseStore> storeProvider, Provider<AndroidIdProvider> androidIdProviderProvider, Provider<SlnetClient> slnetClientProvider, Provider<Scheduler> schedulerProvider) {
    // Only wraps the constructor. The providers are kept unresolved until get.
    return new FirebaseModule_ProvideFirebaseGateway$starline_sdk_releaseFactory(module, storeProvider, androidIdProviderProvider, slnetClientProvider, schedulerProvider);
  }

  public static FirebaseGateway provideFirebaseGateway$starline_sdk_release(FirebaseModule instance, FirebaseStore store, AndroidIdProvider androidIdProvider, SlnetClient slnetClient, Scheduler scheduler) {
    // Throws a NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideFirebaseGateway$starline_sdk_release(store, androidIdProvider, slnetClient, scheduler));
  }
}
