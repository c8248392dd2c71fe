/*
 * Produces ServiceDataObserver for Dagger without any inputs: get() calls
 * S6BleModule.provideServiceDataObserver, and the static helper throws NullPointerException if
 * that returns null. RegManager and LoginManager both take this binding.
 */
package ru.gardavex.ble.s6.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.gardavex.ble.s6.ServiceDataObserver;

public final class S6BleModule_ProvideServiceDataObserverFactory implements Factory<ServiceDataObserver> {
  private final S6BleModule module;

  public S6BleModule_ProvideServiceDataObserverFactory(S6BleModule module) {
    this.module = module;
  }

  @Override
  public ServiceDataObserver get() {
    return provideServiceDataObserver(module);
  }

  public static S6BleModule_ProvideServiceDataObserverFactory create(S6BleModule module) {
    return new S6BleModule_ProvideServiceDataObserverFactory(module);
  }

  public static ServiceDataObserver provideServiceDataObserver(S6BleModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideServiceDataObserver());
  }
}
