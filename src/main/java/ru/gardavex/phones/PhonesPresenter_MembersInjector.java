/*
 * Dagger MembersInjector that fills PhonesPresenter's two injected fields from providers.
 * injectMembers asks each provider for a value on every call and hands it to a static helper. The
 * helpers set the package-private fields directly, so they work only within this package.
 */
package ru.gardavex.phones;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.gardavex.sdk.device.domain.DeviceInteractor;

@SuppressWarnings({"unchecked", "WeakerAccess"})
public final class PhonesPresenter_MembersInjector implements MembersInjector<PhonesPresenter> {
    @SuppressWarnings({"WeakerAccess"})
    private final Provider<PhonesStore> phonesStoreProvider;

    @SuppressWarnings({"WeakerAccess"})
    private final Provider<DeviceInteractor> deviceInteractorProvider;

    public PhonesPresenter_MembersInjector(
            Provider<PhonesStore> phonesStoreProvider,
            Provider<DeviceInteractor> deviceInteractorProvider) {
        this.phonesStoreProvider = phonesStoreProvider;
        this.deviceInteractorProvider = deviceInteractorProvider;
    }

    // Static factory equivalent to calling the constructor with the same two providers.
    public static MembersInjector<PhonesPresenter> create(
            Provider<PhonesStore> phonesStoreProvider,
            Provider<DeviceInteractor> deviceInteractorProvider) {
        return new PhonesPresenter_MembersInjector(phonesStoreProvider, deviceInteractorProvider);
    }

    @Override
    public void injectMembers(PhonesPresenter instance) {
        // Sets the store first and then the device interactor; neither helper reads the other's
        // field.
        injectPhonesStore(instance, phonesStoreProvider.get());
        injectDeviceInteractor(instance, deviceInteractorProvider.get());
    }

    @SuppressWarnings({"WeakerAccess"})
    public static void injectPhonesStore(PhonesPresenter instance, PhonesStore phonesStore) {
        instance.phonesStore = phonesStore;
    }

    @SuppressWarnings({"WeakerAccess"})
    public static void injectDeviceInteractor(PhonesPresenter instance, DeviceInteractor deviceInteractor) {
        instance.deviceInteractor = deviceInteractor;
    }
}
