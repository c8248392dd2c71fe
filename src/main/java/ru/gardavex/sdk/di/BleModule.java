/*
 * Supplies BLE scanning and connection-recovery objects to the Dagger graph, both scoped
 * @Singleton. The detector uses the Context held by the module. The recovery provider is built
 * only from injected dependencies.
 */
package ru.gardavex.sdk.di;

import android.content.Context;

import com.polidea.rxandroidble.RxBleClient;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import ru.gardavex.ble.s6.scan.ScanFilterS6;
import ru.gardavex.ble.w5.scan.ScanFilterW5;
import ru.gardavex.sdk.ble.BleDetector;
import ru.gardavex.sdk.ble.BleDetectorAltBeacon;
import ru.gardavex.sdk.ble.BondManager;
import ru.gardavex.sdk.ble.HidManager;
import ru.gardavex.sdk.ble.connection.RecoveryManagerProvider;
import ru.gardavex.sdk.ble.connection.RecoveryManagerProviderImpl;

import rx.Scheduler;

@Module
public class BleModule {

  /**
   * Passed unchanged as the threshold argument of BleDetectorAltBeacon; its meaning is defined
   * there.
   */
  private static final int THRESHOLD = -86;

  private final Context context;

  public BleModule(Context context) {
    this.context = context;
  }

  @Singleton
  @Provides
  BleDetector provideBleDetector(BondManager bondManager, Scheduler scheduler) {
    // New W5 and S6 scan filters are created on each call, so every detector built here gets its
    // own filter instances.
    return new BleDetectorAltBeacon(
        context,
        bondManager,
        scheduler,
        THRESHOLD,
        new ScanFilterW5(),
        new ScanFilterS6()
    );
  }

  @Singleton
  @Provides
  RecoveryManagerProvider provideRecoveryManagerProvider(RxBleClient rxBleClient, HidManager hidManager, BondManager bondManager, Scheduler scheduler) {
    return new RecoveryManagerProviderImpl(rxBleClient, hidManager, bondManager, scheduler);
  }
}
