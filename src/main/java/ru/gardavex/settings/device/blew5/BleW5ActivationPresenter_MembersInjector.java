package ru.gardavex.settings.device.blew5;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.gardavex.sdk.ble.BleInteractor;
import ru.gardavex.sdk.device.domain.DeviceInteractor;

/**
 * Dagger members injector for BleW5ActivationPresenter that mirrors the S6 one. Each injectMembers
 * call takes one value from each provider and assigns the presenter's deviceInteractor and
 * bleInteractor fields. The presenter calls this through the DI context during attachView, not at
 * construction.
 */
public final class BleW5ActivationPresenter_MembersInjector implements MembersInjector<BleW5ActivationPresenter> {
    private final Provider<DeviceInteractor> deviceInteractorProvider;
    private final Provider<BleInteractor> bleInteractorProvider;

    public BleW5ActivationPresenter_MembersInjector(Provider<DeviceInteractor> deviceInteractorProvider,
            Provider<BleInteractor> bleInteractorProvider) {
        this.deviceInteractorProvider = deviceInteractorProvider;
        this.bleInteractorProvider = bleInteractorProvider;
    }

    @Override
    public void injectMembers(BleW5ActivationPresenter instance) {
        // Values come from the providers on every call, so repeated injection may swap instances
        // unless the bindings are scoped.
        injectDeviceInteractor(instance, deviceInteractorProvider.get());
        injectBleInteractor(instance, bleInteractorProvider.get());
    }

    /**
     * Factory used by component code. It only wraps the two providers and fetches nothing yet.
     */
    public static MembersInjector<BleW5ActivationPresenter> create(Provider<DeviceInteractor> deviceInteractorProvider, Provider<BleInteractor> bleInteractorProvider) {
        return new BleW5ActivationPresenter_MembersInjector(deviceInteractorProvider, bleInteractorProvider);
    }

    /**
     * Writes the field directly, which is why the field must stay package-visible and non-final.
     */
    public static void injectDeviceInteractor(BleW5ActivationPresenter instance, DeviceInteractor deviceInteractor) {
        instance.deviceInteractor = deviceInteractor;
    }

    public static void injectBleInteractor(BleW5ActivationPresenter instance, BleInteractor bleInteractor) {
        instance.bleInteractor = bleInteractor;
    }
}
