/*
 * Builds a BleDetector on demand by taking a BondManager and a Scheduler from their providers and
 * passing them to BleModule.provideBleDetector. get() resolves both dependencies at call time. The
 * static provideBleDetector does the module call plus a null check, so it can also be used
 * directly when instances are already at hand.
 */
package ru.gardavex.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.gardavex.sdk.ble.BleDetector;
import ru.gardavex.sdk.ble.BondManager;

import rx.Scheduler;

public final class BleModule_ProvideBleDetectorFactory implements Factory<BleDetector> {
  private final BleModule module;

  private final Provider<BondManager> bondManagerProvider;

  private final Provider<Scheduler> schedulerProvider;

  public BleModule_ProvideBleDetectorFactory(
      BleModule module,
      Provider<BondManager> bondManagerProvider,
      Provider<Scheduler> schedulerProvider) {
    this.module = module;
    this.bondManagerProvider = bondManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public BleDetector get() {
    return provideBleDetector(module, bondManagerProvider.get(), schedulerProvider.get());
  }

  public static BleModule_ProvideBleDetectorFactory create(
      BleModule module,
      Provider<BondManager> bondManagerProvider,
      Provider<Scheduler> schedulerProvider) {
    return new BleModule_ProvideBleDetectorFactory(module, bondManagerProvider, schedulerProvider);
  }

  public static BleDetector provideBleDetector(
      BleModule module,
      BondManager bondManager,
      Scheduler scheduler) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null, so a
    // null detector never reaches the graph.
    return Preconditions.checkNotNullFromProvides(module.provideBleDetector(bondManager, scheduler));
  }
}
