/*
 * Wraps CmdModule.providesCmdPlayer as a Factory. get() calls the module, which builds a
 * CmdPlayerImpl around the module's SoundPlayer, and checkNotNullFromProvides turns a null result
 * into a NullPointerException.
 */
package ru.gardavex.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.gardavex.sdk.cmd.domain.CmdPlayer;

public final class CmdModule_ProvidesCmdPlayerFactory implements Factory<CmdPlayer> {
  private final CmdModule module;

  public CmdModule_ProvidesCmdPlayerFactory(CmdModule module) {
    this.module = module;
  }

  @Override
  public CmdPlayer get() {
    return providesCmdPlayer(module);
  }

  public static CmdModule_ProvidesCmdPlayerFactory create(CmdModule module) {
    return new CmdModule_ProvidesCmdPlayerFactory(module);
  }

  public static CmdPlayer providesCmdPlayer(CmdModule module) {
    return Preconditions.checkNotNullFromProvides(module.providesCmdPlayer());
  }
}
