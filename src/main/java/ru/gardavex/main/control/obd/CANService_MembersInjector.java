/*
 * Assigns the injected fields of CANService from two providers. Each call to injectMembers draws a
 * fresh value from each provider, so the result depends on how each provider is scoped.
 */
package ru.gardavex.main.control.obd;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.gardavex.sdk.device.domain.DeviceInteractor;
import ru.gardavex.slnet.api.SlnetClient;

@SuppressWarnings("WeakerAccess")
public final class CANService_MembersInjector implements MembersInjector<CANService> {
    private final Provider<DeviceInteractor> deviceInteractorProvider;

    private final Provider<SlnetClient> slnetClientProvider;

    public CANService_MembersInjector(Provider<DeviceInteractor> deviceInteractorProvider, Provider<SlnetClient> slnetClientProvider) {

        this.deviceInteractorProvider = deviceInteractorProvider;
        this.slnetClientProvider = slnetClientProvider;
    }

    public static MembersInjector<CANService> create(Provider<DeviceInteractor> deviceInteractorProvider, Provider<SlnetClient> slnetClientProvider) {
        return new CANService_MembersInjector(deviceInteractorProvider, slnetClientProvider);
    }

    @Override
    public void injectMembers(CANService instance) {

        // The interactor is set first and the client second. The order does not matter, because
        // neither assignment reads the other field.
        injectDeviceInteractor(instance, deviceInteractorProvider.get());

        injectSlnetClient(instance, slnetClientProvider.get());

    }

    /**
     * Writes the package-private field directly, which is why this class must live in the same
     * package as the service.
     */
    public static void injectDeviceInteractor(CANService instance, DeviceInteractor deviceInteractor) {
        instance.deviceInteractor = deviceInteractor;
    }

    public static void injectSlnetClient(CANService instance, SlnetClient slnetClient) {
        instance.slnetClient = slnetClient;
    }
}
