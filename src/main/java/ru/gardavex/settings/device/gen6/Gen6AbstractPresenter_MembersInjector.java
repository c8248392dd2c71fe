/*
 * Sets the injected settingsInteractor field on a Gen6AbstractPresenter of any view type.
 * injectMembers takes a value from the provider; the static injectSettingsInteractor assigns a
 * given value directly. The field has no access modifier, so only code in this package can assign
 * it.
 */
package ru.gardavex.settings.device.gen6;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.gardavex.sdk.settings.gen6.domain.Gen6SettingsInteractor;

public final class Gen6AbstractPresenter_MembersInjector<V extends Gen6AbstractView> implements MembersInjector<Gen6AbstractPresenter<V>> {
    private final Provider<Gen6SettingsInteractor> settingsInteractorProvider;

    public Gen6AbstractPresenter_MembersInjector(Provider<Gen6SettingsInteractor> settingsInteractorProvider) {
        this.settingsInteractorProvider = settingsInteractorProvider;
    }

    public static <V extends Gen6AbstractView> MembersInjector<Gen6AbstractPresenter<V>> create(Provider<Gen6SettingsInteractor> settingsInteractorProvider) {

        return new Gen6AbstractPresenter_MembersInjector<V>(settingsInteractorProvider);

    }

    @Override
    public void injectMembers(Gen6AbstractPresenter<V> instance) {
        // A value is requested from the provider on each injectMembers call.
        injectSettingsInteractor(instance, settingsInteractorProvider.get());
    }

    public static <V extends Gen6AbstractView> void injectSettingsInteractor(Gen6AbstractPresenter<V> instance, Gen6SettingsInteractor settingsInteractor) {
        instance.settingsInteractor = settingsInteractor;
    }
}
