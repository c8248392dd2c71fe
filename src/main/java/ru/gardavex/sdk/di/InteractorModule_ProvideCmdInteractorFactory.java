/*
 * Builds a CmdInteractor from five dependencies: DeviceInteractor, CmdEngine, CmdPlayer,
 * CmdVibrator and an rx Scheduler. get() asks each stored Provider for an instance and hands them
 * to InteractorModule.provideCmdInteractor. The constructor and create only keep the providers, so
 * nothing is resolved until get() runs. Each get() call resolves all five again and calls the
 * module method again, so whether instances are shared is decided by the providers, not by this
 * factory.
 */
package ru.gardavex.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.gardavex.sdk.cmd.domain.CmdInteractor;
import ru.gardavex.sdk.cmd.domain.CmdPlayer;
import ru.gardavex.sdk.cmd.domain.CmdVibrator;
import ru.gardavex.sdk.cmd.domain.engine.CmdEngine;
import ru.gardavex.sdk.device.domain.DeviceInteractor;

import rx.Scheduler;

public final class InteractorModule_ProvideCmdInteractorFactory implements Factory<CmdInteractor> {
  private final InteractorModule module;

  private final Provider<DeviceInteractor> deviceInteractorProvider;

  private final Provider<CmdEngine> cmdEngineProvider;

  private final Provider<CmdPlayer> cmdPlayerProvider;

  private final Provider<CmdVibrator> cmdVibratorProvider;

  private final Provider<Scheduler> schedulerProvider;

  public InteractorModule_ProvideCmdInteractorFactory(InteractorModule module, 
      Provider<DeviceInteractor> deviceInteractorProvider, 
      Provider<CmdEngine> cmdEngineProvider, 
      Provider<CmdPlayer> cmdPlayerProvider, 
      Provider<CmdVibrator> cmdVibratorProvider, 
      Provider<Scheduler> schedulerProvider) {
    this.module = module;
    this.deviceInteractorProvider = deviceInteractorProvider;
    this.cmdEngineProvider = cmdEngineProvider;
    this.cmdPlayerProvider = cmdPlayerProvider;
    this.cmdVibratorProvider = cmdVibratorProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public CmdInteractor get() {
    // Arguments are evaluated left to right, so the providers are asked in the order of the module
    // method's parameters. A provider that throws stops the call before the module method is
    // reached.
    return provideCmdInteractor(
        module, 
        deviceInteractorProvider.get(), 
        cmdEngineProvider.get(), 
        cmdPlayerProvider.get(), 
        cmdVibratorProvider.get(), 
        schedulerProvider.get());
  }

  public static InteractorModule_ProvideCmdInteractorFactory create(InteractorModule module, 
      Provider<DeviceInteractor> deviceInteractorProvider, 
      Provider<CmdEngine> cmdEngineProvider, 
      Provider<CmdPlayer> cmdPlayerProvider, 
      Provider<CmdVibrator> cmdVibratorProvider, 
      Provider<Scheduler> schedulerProvider) {
    return new InteractorModule_ProvideCmdInteractorFactory(
        module, 
        deviceInteractorProvider, 
        cmdEngineProvider, 
        cmdPlayerProvider, 
        cmdVibratorProvider, 
        schedulerProvider);
  }

  public static CmdInteractor provideCmdInteractor(InteractorModule instance, 
      DeviceInteractor deviceInteractor, 
      CmdEngine cmdEngine, 
      CmdPlayer cmdPlayer, 
      CmdVibrator cmdVibrator, 
      Scheduler scheduler) {
    // checkNotNullFromProvides turns a null result from the module into a NullPointerException
    // here, instead of passing null to whatever injected CmdInteractor.
    return Preconditions.checkNotNullFromProvides(
        instance.provideCmdInteractor(deviceInteractor, cmdEngine, cmdPlayer, cmdVibrator, scheduler));
  }
}
