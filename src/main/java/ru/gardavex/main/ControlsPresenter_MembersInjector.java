/*
 * Dagger members injector that sets ControlsPresenter's deviceInteractor and cmdInteractor fields
 * from the two providers given at construction, and create is a static factory that does the same.
 * Each injectMembers call asks both providers afresh, device first, then cmd.
 */
package ru.gardavex.main;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.gardavex.sdk.cmd.domain.CmdInteractor;
import ru.gardavex.sdk.device.domain.DeviceInteractor;

public final class ControlsPresenter_MembersInjector implements MembersInjector<ControlsPresenter> {
    private final Provider<DeviceInteractor> deviceInteractorProvider;
    private final Provider<CmdInteractor> cmdInteractorProvider;

    public ControlsPresenter_MembersInjector(Provider<DeviceInteractor> deviceInteractorProvider,
                                             Provider<CmdInteractor> cmdInteractorProvider) {
        this.deviceInteractorProvider = deviceInteractorProvider;
        this.cmdInteractorProvider = cmdInteractorProvider;
    }

    @Override
    public void injectMembers(ControlsPresenter instance) {
        // A null instance fails before either provider is queried.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // These are direct field writes, so both fields must stay visible to this package for this
        // to compile.
        instance.deviceInteractor = deviceInteractorProvider.get();
        instance.cmdInteractor = cmdInteractorProvider.get();
    }

    public static MembersInjector<ControlsPresenter> create(
            Provider<DeviceInteractor> deviceInteractorProvider,
            Provider<CmdInteractor> cmdInteractorProvider) {
        return new ControlsPresenter_MembersInjector(deviceInteractorProvider, cmdInteractorProvider);
    }
}
