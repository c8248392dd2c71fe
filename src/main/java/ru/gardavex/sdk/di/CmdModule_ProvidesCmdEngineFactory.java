/*
 * Builds a CmdEngine by resolving a CmdExecutorProvider from its provider and passing it to
 * CmdModule.providesCmdEngine, which pairs it with the module's single-thread command scheduler.
 * get() resolves the dependency again on each call. The static providesCmdEngine null-checks the
 * module's result, so it can be called directly with an existing CmdExecutorProvider.
 */
package ru.gardavex.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.gardavex.sdk.cmd.domain.engine.CmdEngine;
import ru.gardavex.sdk.cmd.domain.executor.CmdExecutorProvider;

public final class CmdModule_ProvidesCmdEngineFactory implements Factory<CmdEngine> {
  private final CmdModule module;

  private final Provider<CmdExecutorProvider> cmdExecutorProvider;

  public CmdModule_ProvidesCmdEngineFactory(
      CmdModule module,
      Provider<CmdExecutorProvider> cmdExecutorProvider) {
    this.module = module;
    this.cmdExecutorProvider = cmdExecutorProvider;
  }

  @Override
  public CmdEngine get() {
    return providesCmdEngine(module, cmdExecutorProvider.get());
  }

  public static CmdModule_ProvidesCmdEngineFactory create(
      CmdModule module,
      Provider<CmdExecutorProvider> cmdExecutorProvider) {
    return new CmdModule_ProvidesCmdEngineFactory(module, cmdExecutorProvider);
  }

  public static CmdEngine providesCmdEngine(
      CmdModule module,
      CmdExecutorProvider cmdExecutorProvider) {
    return Preconditions.checkNotNullFromProvides(module.providesCmdEngine(cmdExecutorProvider));
  }
}
