/*
 * Builds AuthManagerSupport for Dagger from seven injected collaborators by delegating to
 * S6BleModule.provideAuthManagerSupport. The constructor and create() only store the module and
 * the Provider references, and nothing is resolved until get(). get() pulls one value from each
 * Provider in parameter order and passes them through the static helper. That helper also serves
 * callers that already hold the dependencies, and it ensures the module method never hands back
 * null.
 */
package ru.gardavex.ble.s6.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.gardavex.ble.s6.AuthManagerSupport;
import ru.gardavex.ble.s6.BleScanner;
import ru.gardavex.ble.s6.ConnectionManagerSupport;
import ru.gardavex.ble.s6.DeviceStore;
import ru.gardavex.ble.s6.LoginManager;
import ru.gardavex.ble.s6.RegManager;
import ru.gardavex.ble.s6.StateHolderSupport;
import ru.gardavex.sdk.ble.HidManager;

public final class S6BleModule_ProvideAuthManagerSupportFactory implements Factory<AuthManagerSupport> {
  /**
   * Module whose provideAuthManagerSupport does the construction; this factory adds no logic of
   * its own.
   */
  private final S6BleModule module;

  private final Provider<StateHolderSupport> stateHolderProvider;

  private final Provider<HidManager> hidManagerProvider;

  private final Provider<ConnectionManagerSupport> connectionManagerProvider;

  private final Provider<RegManager> regManagerProvider;

  private final Provider<BleScanner> bleScannerProvider;

  private final Provider<LoginManager> loginManagerProvider;

  private final Provider<DeviceStore> deviceStoreProvider;

  public S6BleModule_ProvideAuthManagerSupportFactory(S6BleModule module,
      Provider<StateHolderSupport> stateHolderProvider,
      Provider<HidManager> hidManagerProvider,
      Provider<ConnectionManagerSupport> connectionManagerProvider,
      Provider<RegManager> regManagerProvider,
      Provider<BleScanner> bleScannerProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<DeviceStore> deviceStoreProvider) {
    this.module = module;
    this.stateHolderProvider = stateHolderProvider;
    this.hidManagerProvider = hidManagerProvider;
    this.connectionManagerProvider = connectionManagerProvider;
    this.regManagerProvider = regManagerProvider;
    this.bleScannerProvider = bleScannerProvider;
    this.loginManagerProvider = loginManagerProvider;
    this.deviceStoreProvider = deviceStoreProvider;
  }

  /**
   * Each call asks every Provider afresh and calls the module method again, so reuse of one
   * AuthManagerSupport depends on how the holder of this factory scopes it.
   */
  @Override
  public AuthManagerSupport get() {
    return provideAuthManagerSupport(module, stateHolderProvider.get(), hidManagerProvider.get(), connectionManagerProvider.get(), regManagerProvider.get(), bleScannerProvider.get(), loginManagerProvider.get(), deviceStoreProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor; no argument is checked for null here.
   */
  public static S6BleModule_ProvideAuthManagerSupportFactory create(S6BleModule module,
      Provider<StateHolderSupport> stateHolderProvider,
      Provider<HidManager> hidManagerProvider,
      Provider<ConnectionManagerSupport> connectionManagerProvider,
      Provider<RegManager> regManagerProvider,
      Provider<BleScanner> bleScannerProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<DeviceStore> deviceStoreProvider) {
    return new S6BleModule_ProvideAuthManagerSupportFactory(module, stateHolderProvider, hidManagerProvider, connectionManagerProvider, regManagerProvider, bleScannerProvider, loginManagerProvider, deviceStoreProvider);
  }

  /**
   * checkNotNullFromProvides throws a NullPointerException if the module method returns null, so a
   * null never reaches an injection site.
   */
  public static AuthManagerSupport provideAuthManagerSupport(S6BleModule instance,
      StateHolderSupport stateHolder,
      HidManager hidManager,
      ConnectionManagerSupport connectionManager,
      RegManager regManager,
      BleScanner bleScanner,
      LoginManager loginManager,
      DeviceStore deviceStore) {
    return Preconditions.checkNotNullFromProvides(instance.provideAuthManagerSupport(stateHolder, hidManager, connectionManager, regManager, bleScanner, loginManager, deviceStore));
  }
}
