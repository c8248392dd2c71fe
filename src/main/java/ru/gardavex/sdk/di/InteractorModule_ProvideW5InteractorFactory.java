/*
 * Adapts InteractorModule's provideW5Interactor binding, which yields a BleInteractor, to Dagger's
 * Factory contract. The factory holds the module and four providers. On each get() it resolves a
 * SlnetDaoManager, BleScanner, BondManager and Scheduler. It then hands them to the static helper,
 * which invokes the module method and rejects a null result.
 */
package ru.gardavex.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.gardavex.ble.s6.BleScanner;
import ru.gardavex.sdk.ble.BleInteractor;
import ru.gardavex.sdk.ble.BondManager;
import ru.gardavex.slnet.dao.SlnetDaoManager;

import rx.Scheduler;

public final class InteractorModule_ProvideW5InteractorFactory
    implements Factory<BleInteractor> {
  private final InteractorModule module;

  private final Provider<SlnetDaoManager> daoManagerProvider;

  private final Provider<BleScanner> bleScannerProvider;

  private final Provider<BondManager> bondManagerProvider;

  private final Provider<Scheduler> schedulerProvider;

  public InteractorModule_ProvideW5InteractorFactory(
      InteractorModule module,
      Provider<SlnetDaoManager> daoManagerProvider,
      Provider<BleScanner> bleScannerProvider,
      Provider<BondManager> bondManagerProvider,
      Provider<Scheduler> schedulerProvider) {
    this.module = module;
    this.daoManagerProvider = daoManagerProvider;
    this.bleScannerProvider = bleScannerProvider;
    this.bondManagerProvider = bondManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public BleInteractor get() {
    // Each provider is resolved once per call, in the same order as the module method's
    // parameters. The factory keeps no result, so whether callers share one interactor depends on
    // how the component wraps this factory.
    return provideW5Interactor(
        module,
        daoManagerProvider.get(),
        bleScannerProvider.get(),
        bondManagerProvider.get(),
        schedulerProvider.get());
  }

  /**
   * The static create takes the same arguments as the constructor, so either can be used to build
   * the factory.
   */
  public static InteractorModule_ProvideW5InteractorFactory create(
      InteractorModule module,
      Provider<SlnetDaoManager> daoManagerProvider,
      Provider<BleScanner> bleScannerProvider,
      Provider<BondManager> bondManagerProvider,
      Provider<Scheduler> schedulerProvider) {
    return new InteractorModule_ProvideW5InteractorFactory(
        module, daoManagerProvider, bleScannerProvider, bondManagerProvider, schedulerProvider);
  }

  public static BleInteractor provideW5Interactor(
      InteractorModule instance,
      SlnetDaoManager daoManager,
      BleScanner scanner,
      BondManager bondManager,
      Scheduler scheduler) {
    // A null returned by the module method becomes a NullPointerException here instead of reaching
    // the code that injected a BleInteractor.
    return Preconditions.checkNotNullFromProvides(
        instance.provideW5Interactor(daoManager, scanner, bondManager, scheduler));
  }
}
