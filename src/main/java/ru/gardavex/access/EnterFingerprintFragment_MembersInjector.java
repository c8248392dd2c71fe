/*
 * Dagger member injector that fills EnterFingerprintFragment's appStore field. injectMembers asks
 * the provider for an instance on every call and assigns it through the static injectAppStore. A
 * component can also call injectAppStore directly with an instance it already holds. The field
 * must be package-visible for this assignment to compile.
 */
package ru.gardavex.access;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.gardavex.app.AppStore;

public final class EnterFingerprintFragment_MembersInjector implements MembersInjector<EnterFingerprintFragment> {
    private final Provider<AppStore> appStoreProvider;

    public EnterFingerprintFragment_MembersInjector(Provider<AppStore> appStoreProvider) {
        this.appStoreProvider = appStoreProvider;
    }

    public static MembersInjector<EnterFingerprintFragment> create(
            Provider<AppStore> appStoreProvider) {
        return new EnterFingerprintFragment_MembersInjector(appStoreProvider);
    }

    @Override
    public void injectMembers(EnterFingerprintFragment instance) {
        injectAppStore(instance, appStoreProvider.get());
    }

    public static void injectAppStore(EnterFingerprintFragment instance, AppStore appStore) {
        instance.appStore = appStore;
    }
}
