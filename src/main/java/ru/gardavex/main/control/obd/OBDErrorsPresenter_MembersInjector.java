/*
 * Sets the injected DeviceInteractor field of OBDErrorsPresenter from a provider. Each call to
 * injectMembers draws a fresh value, so the result depends on how the provider is scoped.
 */
package ru.gardavex.main.control.obd;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.gardavex.sdk.device.domain.DeviceInteractor;

@SuppressWarnings("WeakerAccess")
public final class OBDErrorsPresenter_MembersInjector implements MembersInjector<OBDErrorsPresenter> {
    private final Provider<DeviceInteractor> deviceInteractorProvider;

    public OBDErrorsPresenter_MembersInjector(Provider<DeviceInteractor> deviceInteractorProvider) {

        this.deviceInteractorProvider = deviceInteractorProvider;
    }

    public static MembersInjector<OBDErrorsPresenter> create(Provider<DeviceInteractor> deviceInteractorProvider) {
        return new OBDErrorsPresenter_MembersInjector(deviceInteractorProvider);
    }

    @Override
    public void injectMembers(OBDErrorsPresenter instance) {

        // Called each time attachView runs, so the field is reassigned on every attach.
        injectDeviceInteractor(instance, deviceInteractorProvider.get());

    }

    public static void injectDeviceInteractor(OBDErrorsPresenter instance, DeviceInteractor deviceInteractor) {
        instance.deviceInteractor = deviceInteractor;
    }
}
