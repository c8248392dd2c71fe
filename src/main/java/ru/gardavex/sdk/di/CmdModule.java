/*
 * Wires the command subsystem: sound playback, vibration, a network check, an executor provider
 * and the command engine. One background thread, created with the "cmd" alias, backs one Rx
 * Scheduler. That scheduler is handed to both CmdExecutorProviderImpl and CmdEngineImpl, so their
 * scheduled work runs one task at a time on the same thread.
 */
package ru.gardavex.sdk.di;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.inject.Singleton;

import ru.gardavex.ble.s6.DeviceManagerHid;
import ru.gardavex.ble.w5.W5DeviceManager;
import ru.gardavex.core.Connectivity;
import ru.gardavex.core.ThreadFactoryBuilder;
import ru.gardavex.sdk.cmd.data.executor.CmdExecutorProviderImpl;
import ru.gardavex.sdk.cmd.data.executor.NetworkStatusProvider;
import ru.gardavex.sdk.cmd.domain.CmdPlayer;
import ru.gardavex.sdk.cmd.domain.CmdPlayerImpl;
import ru.gardavex.sdk.cmd.domain.CmdVibrator;
import ru.gardavex.sdk.cmd.domain.CmdVibratorImpl;
import ru.gardavex.sdk.cmd.domain.engine.CmdEngine;
import ru.gardavex.sdk.cmd.domain.engine.CmdEngineImpl;
import ru.gardavex.sdk.cmd.domain.executor.CmdExecutorProvider;
import ru.gardavex.sdk.sound.SoundPlayer;
import ru.gardavex.slnet.api.SlnetClient;

import rx.Scheduler;
import rx.schedulers.Schedulers;

@Module
public class CmdModule {

  // Single thread for command execution
  private static final Executor EXECUTOR = Executors.newFixedThreadPool(1, new ThreadFactoryBuilder().setAlias("cmd").build());

  /**
   * EXECUTOR is static, so every CmdModule instance wraps the same single thread. This Scheduler
   * is used here instead of the injected Scheduler that providers in other modules receive.
   */
  private final Scheduler scheduler = Schedulers.from(EXECUTOR);


  private final Context context;

  private final SoundPlayer soundPlayer;

  public CmdModule(Context context, SoundPlayer soundPlayer) {
    this.context = context;
    this.soundPlayer = soundPlayer;
  }


  @Provides
  @Singleton
  public CmdPlayer providesCmdPlayer() {
    return new CmdPlayerImpl(soundPlayer);
  }


  @Provides
  @Singleton
  public NetworkStatusProvider provideNetworkStatusProvider() {
    // The lambda asks Connectivity each time it is called, so the status is read fresh on every
    // check rather than captured when the provider is built.
    return () -> Connectivity.isConnected(context);
  }


  @Provides
  @Singleton
  public CmdVibrator providesCmdVibrator() {
    return new CmdVibratorImpl(context);
  }


  @Provides
  @Singleton
  public CmdExecutorProvider providesCmdFactory(
      SlnetClient slnetClient,
      W5DeviceManager w5DeviceManager,
      DeviceManagerHid deviceManagerHid,
      NetworkStatusProvider networkStatusProvider) {
    return new CmdExecutorProviderImpl(slnetClient, w5DeviceManager, deviceManagerHid, networkStatusProvider, scheduler);
  }

  @Provides
  @Singleton
  public CmdEngine providesCmdEngine(CmdExecutorProvider cmdExecutorProvider) {
    return new CmdEngineImpl(cmdExecutorProvider, scheduler);
  }
}
