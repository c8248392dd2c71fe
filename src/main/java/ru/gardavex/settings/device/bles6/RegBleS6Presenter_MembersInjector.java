/*
 * Dagger members injector that fills the two interactor fields of a RegBleS6Presenter from
 * providers. injectMembers pulls one value from each provider per call and hands it to the static
 * helpers. The helpers write the fields directly, so those fields must stay non-private and
 * non-final.
 */
package ru.gardavex.settings.device.bles6;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.gardavex.sdk.ble.BleInteractor;
import ru.gardavex.sdk.device.domain.DeviceInteractor;

public final class RegBleS6Presenter_MembersInjector implements MembersInjector<RegBleS6Presenter> {
    private final Provider<DeviceInteractor> deviceInteractorProvider;
    private final Provider<BleInteractor> bleInteractorProvider;

    public RegBleS6Presenter_MembersInjector(Provider<DeviceInteractor> deviceInteractorProvider,
            Provider<BleInteractor> bleInteractorProvider) {
        this.deviceInteractorProvider = deviceInteractorProvider;
        this.bleInteractorProvider = bleInteractorProvider;
    }

    @Override
    public void injectMembers(RegBleS6Presenter instance) {
        // The provider is asked again on every call, so whether the presenter gets a shared
        // instance depends on the provider's binding scope. The device interactor is set before
        // the BLE one.
        injectDeviceInteractor(instance, deviceInteractorProvider.get());
        injectBleInteractor(instance, bleInteractorProvider.get());
    }

    public static MembersInjector<RegBleS6Presenter> create(Provider<DeviceInteractor> deviceInteractorProvider, Provider<BleInteractor> bleInteractorProvider) {
        return new RegBleS6Presenter_MembersInjector(deviceInteractorProvider, bleInteractorProvider);
    }

    /**
     * Static so component code can set a single field without building an injector instance.
     */
    public static void injectDeviceInteractor(RegBleS6Presenter instance, DeviceInteractor deviceInteractor) {
        instance.deviceInteractor = deviceInteractor;
    }

    public static void injectBleInteractor(RegBleS6Presenter instance, BleInteractor bleInteractor) {
        instance.bleInteractor = bleInteractor;
    }
}
