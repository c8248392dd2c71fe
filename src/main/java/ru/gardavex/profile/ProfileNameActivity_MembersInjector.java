/*
 * Sets the client and store fields of ProfileNameActivity. injectMembers pulls one value from each
 * provider and passes it to the matching static setter, which writes the activity's
 * package-private field. create() is a static factory around the constructor.
 */
package ru.gardavex.profile;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.gardavex.id.api.SlidClient;
import ru.gardavex.id.api.SlidStore;

public final class ProfileNameActivity_MembersInjector implements MembersInjector<ProfileNameActivity> {
    private final Provider<SlidClient> slidClientProvider;

    private final Provider<SlidStore> slidStoreProvider;

    public ProfileNameActivity_MembersInjector(Provider<SlidClient> slidClientProvider, Provider<SlidStore> slidStoreProvider) {
        this.slidClientProvider = slidClientProvider;
        this.slidStoreProvider = slidStoreProvider;
    }

    public static MembersInjector<ProfileNameActivity> create(
            Provider<SlidClient> slidClientProvider, Provider<SlidStore> slidStoreProvider) {
        return new ProfileNameActivity_MembersInjector(slidClientProvider, slidStoreProvider);
    }

    @Override
    public void injectMembers(ProfileNameActivity instance) {
        // Each call queries the providers again, so injecting twice replaces both fields.
        injectSlidClient(instance, slidClientProvider.get());
        injectSlidStore(instance, slidStoreProvider.get());
    }

    public static void injectSlidClient(ProfileNameActivity instance, SlidClient slidClient) {
        // A direct field write, which works because the activity leaves these fields non-private.
        instance.slidClient = slidClient;
    }

    public static void injectSlidStore(ProfileNameActivity instance, SlidStore slidStore) {
        instance.slidStore = slidStore;
    }
}
