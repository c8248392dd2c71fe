/*
 * Dagger factory that builds a FirebaseManager from FirebaseModule. Each get resolves the gateway
 * and scheduler providers, in that order, and passes both to the module method.
 */
package ru.gardavex.sdk.firebase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import ru.gardavex.sdk.firebase.domain.FirebaseGateway;
import ru.gardavex.sdk.firebase.domain.FirebaseManager;
import rx.Scheduler;

public final class FirebaseModule_ProvideFirebaseManager$starline_sdk_releaseFactory implements Factory<FirebaseManager> {
  private final FirebaseModule module;
  /**
   * Resolved at every get, so the gateway given to the manager is shared only if the gateway
   * binding is scoped.
   */
  private final Provider<FirebaseGateway> gatewayProvider;
  private final Provider<Scheduler> schedulerProvider;

  public FirebaseModule_ProvideFirebaseManager$starline_sdk_releaseFactory(FirebaseModule module, Provider<FirebaseGateway> gatewayProvider, Provider<Scheduler> schedulerProvider) {
    this.module = module;
    this.gatewayProvider = gatewayProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public FirebaseManager get() {
    // Calls the module again on every get; no manager is stored here.
    return provideFirebaseManager$starline_sdk_release(module, gatewayProvider.get(), schedulerProvider.get());
  }

  public static FirebaseModule_ProvideFirebaseManager$starline_sdk_releaseFactory create(FirebaseModule module, Provider<FirebaseGateway> gatewayProvider, Provider<Scheduler> schedulerProvider) {
    return new FirebaseModule_ProvideFirebaseManager$starline_sdk_releaseFactory(module, gatewayProvider, schedulerProvider);
  }

  public static FirebaseManager provideFirebaseManager$starline_sdk_release(FirebaseModule instance, FirebaseGateway gateway, Scheduler scheduler) {
    // A null returned by the module fails here with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideFirebaseManager$starline_sdk_release(gateway, scheduler));
  }
}
