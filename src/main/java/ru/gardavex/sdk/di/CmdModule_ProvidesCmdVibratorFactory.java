/*
 * Wraps CmdModule.providesCmdVibrator as a Factory with no provider dependencies. get() asks the
 * module for a CmdVibratorImpl built on the module's Context, and checkNotNullFromProvides throws
 * NullPointerException if the result is null.
 */
package ru.gardavex.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.gardavex.sdk.cmd.domain.CmdVibrator;

public final class CmdModule_ProvidesCmdVibratorFactory implements Factory<CmdVibrator> {
  private final CmdModule module;

  public CmdModule_ProvidesCmdVibratorFactory(CmdModule module) {
    this.module = module;
  }

  @Override
  public CmdVibrator get() {
    return providesCmdVibrator(module);
  }

  public static CmdModule_ProvidesCmdVibratorFactory create(CmdModule module) {
    return new CmdModule_ProvidesCmdVibratorFactory(module);
  }

  public static CmdVibrator providesCmdVibrator(CmdModule module) {
    return Preconditions.checkNotNullFromProvides(module.providesCmdVibrator());
  }
}
