/*
 * Dagger members injector that fills RestorePasswordFragment.slidClient from a Provider.
 * injectMembers fetches one SlidClient per call and hands it to the static injectSlidClient, which
 * writes the package-private field directly.
 */
package ru.gardavex.auth;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.gardavex.id.api.SlidClient;

public final class RestorePasswordFragment_MembersInjector implements MembersInjector<RestorePasswordFragment> {
    private final Provider<SlidClient> slidClientProvider;

    public RestorePasswordFragment_MembersInjector(Provider<SlidClient> slidClientProvider) {
        this.slidClientProvider = slidClientProvider;
    }

    public static MembersInjector<RestorePasswordFragment> create(Provider<SlidClient> slidClientProvider) {
        return new RestorePasswordFragment_MembersInjector(slidClientProvider);
    }

    @Override
    public void injectMembers(RestorePasswordFragment instance) {
        // Whether each get call yields a new or a shared client depends on the provider's binding.
        injectSlidClient(instance, slidClientProvider.get());
    }

    public static void injectSlidClient(RestorePasswordFragment instance, SlidClient slidClient) {
        instance.slidClient = slidClient;
    }
}
