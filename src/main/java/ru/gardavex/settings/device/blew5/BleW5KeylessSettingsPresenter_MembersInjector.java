/*
 * Fills the three @Inject fields of BleW5KeylessSettingsPresenter from providers. The constructor
 * and create only keep the providers. injectMembers asks each provider for a value at call time
 * and passes it to the matching static setter, which assigns the package-visible field directly.
 */
package ru.gardavex.settings.device.blew5;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.gardavex.W5Store;
import ru.gardavex.ble.w5.W5DeviceManager;
import ru.gardavex.sdk.device.domain.DeviceInteractor;

public final class BleW5KeylessSettingsPresenter_MembersInjector implements MembersInjector<BleW5KeylessSettingsPresenter> {
   private final Provider<DeviceInteractor> deviceInteractorProvider;

   private final Provider<W5DeviceManager> w5DeviceManagerProvider;

   private final Provider<W5Store> w5StoreProvider;

   public BleW5KeylessSettingsPresenter_MembersInjector(
         Provider<DeviceInteractor> deviceInteractorProvider,
         Provider<W5DeviceManager> w5DeviceManagerProvider,
         Provider<W5Store> w5StoreProvider) {
      this.deviceInteractorProvider = deviceInteractorProvider;
      this.w5DeviceManagerProvider = w5DeviceManagerProvider;
      this.w5StoreProvider = w5StoreProvider;
   }

   public static MembersInjector<BleW5KeylessSettingsPresenter> create(
         Provider<DeviceInteractor> deviceInteractorProvider,
         Provider<W5DeviceManager> w5DeviceManagerProvider,
         Provider<W5Store> w5StoreProvider) {
      return new BleW5KeylessSettingsPresenter_MembersInjector(deviceInteractorProvider, w5DeviceManagerProvider, w5StoreProvider);
   }

   @Override
   public void injectMembers(BleW5KeylessSettingsPresenter instance) {
      // Values are fetched from the providers on each call, so whether instances are shared
      // depends on how those providers are bound.
      injectDeviceInteractor(instance, deviceInteractorProvider.get());
      injectW5DeviceManager(instance, w5DeviceManagerProvider.get());
      injectW5Store(instance, w5StoreProvider.get());
   }

   /**
    * The static setters let one field be set without building an injector; they assign from
    * outside the class, so the target fields cannot be private.
    */
   public static void injectDeviceInteractor(BleW5KeylessSettingsPresenter instance,
         DeviceInteractor deviceInteractor) {
      instance.deviceInteractor = deviceInteractor;
   }

   public static void injectW5DeviceManager(BleW5KeylessSettingsPresenter instance,
         W5DeviceManager w5DeviceManager) {
      instance.w5DeviceManager = w5DeviceManager;
   }

   public static void injectW5Store(BleW5KeylessSettingsPresenter instance, W5Store w5Store) {
      instance.w5Store = w5Store;
   }
}
