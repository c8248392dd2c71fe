/*
 * Exposes CmdModule.provideNetworkStatusProvider as a Factory. It needs no other dependencies, so
 * get() just calls the module and, through checkNotNullFromProvides, turns a null result into a
 * NullPointerException.
 */
package ru.gardavex.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.gardavex.sdk.cmd.data.executor.NetworkStatusProvider;

public final class CmdModule_ProvideNetworkStatusProviderFactory implements Factory<NetworkStatusProvider> {
  private final CmdModule module;

  public CmdModule_ProvideNetworkStatusProviderFactory(CmdModule module) {
    this.module = module;
  }

  @Override
  public NetworkStatusProvider get() {
    return provideNetworkStatusProvider(module);
  }

  /**
   * Static equivalent of the constructor.
   */
  public static CmdModule_ProvideNetworkStatusProviderFactory create(CmdModule module) {
    return new CmdModule_ProvideNetworkStatusProviderFactory(module);
  }

  public static NetworkStatusProvider provideNetworkStatusProvider(CmdModule module) {
    return Preconditions.checkNotNullFromProvides(module.provideNetworkStatusProvider());
  }
}
