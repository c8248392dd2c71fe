/*
 * Produces a RecoveryManagerProvider by resolving four providers (RxBleClient, HidManager,
 * BondManager, Scheduler) and handing their values to BleModule.provideRecoveryManagerProvider.
 * The providers are stored at construction and only queried when get() runs, so each get() call
 * sees whatever those providers return at that moment. Nothing here caches the result;
 * single-instance behaviour from the module's @Singleton has to be applied by whatever wraps this
 * factory.
 */
package ru.gardavex.sdk.di;

import com.polidea.rxandroidble.RxBleClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.gardavex.sdk.ble.BondManager;
import ru.gardavex.sdk.ble.HidManager;
import ru.gardavex.sdk.ble.connection.RecoveryManagerProvider;

import rx.Scheduler;

public final class BleModule_ProvideRecoveryManagerProviderFactory implements Factory<RecoveryManagerProvider> {
  private final BleModule module;

  private final Provider<RxBleClient> rxBleClientProvider;

  private final Provider<HidManager> hidManagerProvider;

  private final Provider<BondManager> bondManagerProvider;

  private final Provider<Scheduler> schedulerProvider;

  public BleModule_ProvideRecoveryManagerProviderFactory(
      BleModule module,
      Provider<RxBleClient> rxBleClientProvider,
      Provider<HidManager> hidManagerProvider,
      Provider<BondManager> bondManagerProvider,
      Provider<Scheduler> schedulerProvider) {
    this.module = module;
    this.rxBleClientProvider = rxBleClientProvider;
    this.hidManagerProvider = hidManagerProvider;
    this.bondManagerProvider = bondManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public RecoveryManagerProvider get() {
    // Java evaluates the arguments left to right, so the RxBleClient is requested first and the
    // Scheduler last. An exception from one provider stops the later ones from being requested.
    return provideRecoveryManagerProvider(module, rxBleClientProvider.get(), hidManagerProvider.get(), bondManagerProvider.get(), schedulerProvider.get());
  }

  public static BleModule_ProvideRecoveryManagerProviderFactory create(
      BleModule module,
      Provider<RxBleClient> rxBleClientProvider,
      Provider<HidManager> hidManagerProvider,
      Provider<BondManager> bondManagerProvider,
      Provider<Scheduler> schedulerProvider) {
    return new BleModule_ProvideRecoveryManagerProviderFactory(module, rxBleClientProvider, hidManagerProvider, bondManagerProvider, schedulerProvider);
  }

  public static RecoveryManagerProvider provideRecoveryManagerProvider(
      BleModule module,
      RxBleClient rxBleClient,
      HidManager hidManager,
      BondManager bondManager,
      Scheduler scheduler) {
    // Rejects a null return from the module with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(module.provideRecoveryManagerProvider(rxBleClient, hidManager, bondManager, scheduler));
  }
}
