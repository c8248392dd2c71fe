/*
 * Assigns the three injected fields of ProfilePasswordActivity: the user store, the client and the
 * client store. injectMembers asks each provider for its value and passes it to a static setter
 * that writes the activity's package-private field directly. The setters and the create() factory
 * can also be used on their own.
 */
package ru.gardavex.profile;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.gardavex.app.UserStore;
import ru.gardavex.id.api.SlidClient;
import ru.gardavex.id.api.SlidStore;

public final class ProfilePasswordActivity_MembersInjector implements MembersInjector<ProfilePasswordActivity> {
    private final Provider<UserStore> userStoreProvider;

    private final Provider<SlidClient> slidClientProvider;

    private final Provider<SlidStore> slidStoreProvider;

    public ProfilePasswordActivity_MembersInjector(
            Provider<UserStore> userStoreProvider, Provider<SlidClient> slidClientProvider, Provider<SlidStore> slidStoreProvider) {
        this.userStoreProvider = userStoreProvider;
        this.slidClientProvider = slidClientProvider;
        this.slidStoreProvider = slidStoreProvider;
    }

    public static MembersInjector<ProfilePasswordActivity> create(
            Provider<UserStore> userStoreProvider,
            Provider<SlidClient> slidClientProvider,
            Provider<SlidStore> slidStoreProvider) {
        return new ProfilePasswordActivity_MembersInjector(userStoreProvider, slidClientProvider, slidStoreProvider);
    }

    @Override
    public void injectMembers(ProfilePasswordActivity instance) {
        // Each provider is queried once, in field order. onCreate calls injection before it reads
        // userStore, so all three fields are set by the time the form is built.
        injectUserStore(instance, userStoreProvider.get());
        injectSlidClient(instance, slidClientProvider.get());
        injectSlidStore(instance, slidStoreProvider.get());
    }

    public static void injectUserStore(ProfilePasswordActivity instance, UserStore userStore) {
        // A null userStore would fail later in onCreate, when the stored password is read.
        instance.userStore = userStore;
    }

    public static void injectSlidClient(ProfilePasswordActivity instance, SlidClient slidClient) {
        instance.slidClient = slidClient;
    }

    public static void injectSlidStore(ProfilePasswordActivity instance, SlidStore slidStore) {
        instance.slidStore = slidStore;
    }
}
