/*
 * Fills the two injected fields of ProfileCompanyActivity from providers. injectMembers asks each
 * provider for a value at call time and hands it to the static setter for that field. The static
 * setters can also be called on their own to set a single field.
 */
package ru.gardavex.profile;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.gardavex.id.api.SlidClient;
import ru.gardavex.id.api.SlidStore;

public final class ProfileCompanyActivity_MembersInjector implements MembersInjector<ProfileCompanyActivity> {
    private final Provider<SlidClient> slidClientProvider;

    private final Provider<SlidStore> slidStoreProvider;

    public ProfileCompanyActivity_MembersInjector(
            Provider<SlidClient> slidClientProvider, Provider<SlidStore> slidStoreProvider) {
        this.slidClientProvider = slidClientProvider;
        this.slidStoreProvider = slidStoreProvider;
    }

    public static MembersInjector<ProfileCompanyActivity> create(
            Provider<SlidClient> slidClientProvider, Provider<SlidStore> slidStoreProvider) {
        return new ProfileCompanyActivity_MembersInjector(slidClientProvider, slidStoreProvider);
    }

    @Override
    public void injectMembers(ProfileCompanyActivity instance) {
        // Each provider is queried once per injectMembers call, client before store.
        injectSlidClient(instance, slidClientProvider.get());
        injectSlidStore(instance, slidStoreProvider.get());
    }

    public static void injectSlidClient(ProfileCompanyActivity instance, SlidClient slidClient) {
        // Writes straight into the activity's field, which is why that field cannot be private.
        instance.slidClient = slidClient;
    }

    public static void injectSlidStore(ProfileCompanyActivity instance, SlidStore slidStore) {
        instance.slidStore = slidStore;
    }
}
