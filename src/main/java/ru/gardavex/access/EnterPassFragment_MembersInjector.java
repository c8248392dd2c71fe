/*
 * Dagger member injector that fills EnterPassFragment's userStore field. injectMembers gets an
 * instance from the provider on every call and assigns it through the static injectUserStore. A
 * component can also call injectUserStore directly with an instance it already has. The field has
 * to stay package-visible for this to compile.
 */
package ru.gardavex.access;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.gardavex.app.UserStore;

public final class EnterPassFragment_MembersInjector implements MembersInjector<EnterPassFragment> {
    private final Provider<UserStore> userStoreProvider;

    public EnterPassFragment_MembersInjector(Provider<UserStore> userStoreProvider) {
        this.userStoreProvider = userStoreProvider;
    }

    public static MembersInjector<EnterPassFragment> create(Provider<UserStore> userStoreProvider) {
        return new EnterPassFragment_MembersInjector(userStoreProvider);
    }

    @Override
    public void injectMembers(EnterPassFragment instance) {
        injectUserStore(instance, userStoreProvider.get());
    }

    public static void injectUserStore(EnterPassFragment instance, UserStore userStore) {
        instance.userStore = userStore;
    }
}
