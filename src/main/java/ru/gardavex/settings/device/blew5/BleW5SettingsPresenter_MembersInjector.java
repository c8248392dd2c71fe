/*
 * Fills the two injectable fields of a BLE W5 settings presenter. injectMembers takes a value from
 * each provider and passes it to a static setter, which assigns the presenter field directly. The
 * static setters can also be called on their own with a ready value, and create only wraps the two
 * providers in a new injector.
 */
package ru.gardavex.settings.device.blew5;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.gardavex.ble.w5.W5DeviceManager;
import ru.gardavex.sdk.device.domain.DeviceInteractor;

public final class BleW5SettingsPresenter_MembersInjector implements MembersInjector<BleW5SettingsPresenter> {
    private final Provider<DeviceInteractor> deviceInteractorProvider;

    private final Provider<W5DeviceManager> w5DeviceManagerProvider;

    public BleW5SettingsPresenter_MembersInjector(Provider<DeviceInteractor> deviceInteractorProvider, Provider<W5DeviceManager> w5DeviceManagerProvider) {
        this.deviceInteractorProvider = deviceInteractorProvider;
        this.w5DeviceManagerProvider = w5DeviceManagerProvider;
    }

    public static MembersInjector<BleW5SettingsPresenter> create(Provider<DeviceInteractor> deviceInteractorProvider, Provider<W5DeviceManager> w5DeviceManagerProvider) {

        return new BleW5SettingsPresenter_MembersInjector(deviceInteractorProvider, w5DeviceManagerProvider);

    }

    @Override
    public void injectMembers(BleW5SettingsPresenter instance) {
        // Every injectMembers call asks both providers again, the interactor first and then the
        // manager; whether the same instance comes back each time depends on the provider.
        injectDeviceInteractor(instance, deviceInteractorProvider.get());
        injectW5DeviceManager(instance, w5DeviceManagerProvider.get());
    }

    public static void injectDeviceInteractor(BleW5SettingsPresenter instance, DeviceInteractor deviceInteractor) {
        instance.deviceInteractor = deviceInteractor;
    }

    public static void injectW5DeviceManager(BleW5SettingsPresenter instance, W5DeviceManager w5DeviceManager) {
        instance.w5DeviceManager = w5DeviceManager;
    }
}
