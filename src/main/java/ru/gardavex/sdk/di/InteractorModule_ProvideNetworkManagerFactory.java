/*
 * Dagger factory that asks InteractorModule for a NetworkManager on every get call. It keeps no
 * instance, so sharing depends only on scoping in the component.
 */
package ru.gardavex.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.gardavex.sdk.android.network.NetworkManager;

public final class InteractorModule_ProvideNetworkManagerFactory implements Factory<NetworkManager> {
  private final InteractorModule module;

  public InteractorModule_ProvideNetworkManagerFactory(InteractorModule module) {
    this.module = module;
  }

  @Override
  public NetworkManager get() {
    return provideNetworkManager(module);
  }

  public static InteractorModule_ProvideNetworkManagerFactory create(InteractorModule module) {
    return new InteractorModule_ProvideNetworkManagerFactory(module);
  }

  public static NetworkManager provideNetworkManager(InteractorModule instance) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideNetworkManager());
  }
}
