/*
 * Produces StateHolderSupport for Dagger without any inputs: get() calls
 * S6BleModule.provideStateHolderSupport through the static helper, which rejects a null result.
 * The same binding feeds AuthManagerSupport and DeviceManagerSupport.
 */
package ru.gardavex.ble.s6.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.gardavex.ble.s6.StateHolderSupport;

public final class S6BleModule_ProvideStateHolderSupportFactory implements Factory<StateHolderSupport> {
  private final S6BleModule module;

  public S6BleModule_ProvideStateHolderSupportFactory(S6BleModule module) {
    this.module = module;
  }

  @Override
  public StateHolderSupport get() {
    return provideStateHolderSupport(module);
  }

  public static S6BleModule_ProvideStateHolderSupportFactory create(S6BleModule module) {
    return new S6BleModule_ProvideStateHolderSupportFactory(module);
  }

  public static StateHolderSupport provideStateHolderSupport(S6BleModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideStateHolderSupport());
  }
}
