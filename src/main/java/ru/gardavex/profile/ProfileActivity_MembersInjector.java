/*
 * Dagger members injector for ProfileActivity. It holds one provider for each injected field, and
 * injectMembers takes a value from each provider and assigns slidClient, slidStore and userStore
 * in that order. The static inject methods set a single field directly, which works because those
 * fields are not private and this class is in the same package.
 */
package ru.gardavex.profile;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.gardavex.app.UserStore;
import ru.gardavex.id.api.SlidClient;
import ru.gardavex.id.api.SlidStore;

public final class ProfileActivity_MembersInjector implements MembersInjector<ProfileActivity> {
    private final Provider<SlidClient> slidClientProvider;

    private final Provider<SlidStore> slidStoreProvider;

    private final Provider<UserStore> userStoreProvider;

    public ProfileActivity_MembersInjector(Provider<SlidClient> slidClientProvider, Provider<SlidStore> slidStoreProvider,
            Provider<UserStore> userStoreProvider) {
        this.slidClientProvider = slidClientProvider;
        this.slidStoreProvider = slidStoreProvider;
        this.userStoreProvider = userStoreProvider;
    }

    public static MembersInjector<ProfileActivity> create(Provider<SlidClient> slidClientProvider,
            Provider<SlidStore> slidStoreProvider, Provider<UserStore> userStoreProvider) {
        return new ProfileActivity_MembersInjector(slidClientProvider, slidStoreProvider, userStoreProvider);
    }

    @Override
    public void injectMembers(ProfileActivity instance) {
        // get() is called on every injection; whether it returns a new or a shared instance
        // depends on how that provider is bound.
        injectSlidClient(instance, slidClientProvider.get());
        injectSlidStore(instance, slidStoreProvider.get());
        injectUserStore(instance, userStoreProvider.get());
    }

    public static void injectSlidClient(ProfileActivity instance, SlidClient slidClient) {
        instance.slidClient = slidClient;
    }

    public static void injectSlidStore(ProfileActivity instance, SlidStore slidStore) {
        instance.slidStore = slidStore;
    }

    public static void injectUserStore(ProfileActivity instance, UserStore userStore) {
        instance.userStore = userStore;
    }
}
