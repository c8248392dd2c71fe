/*
 * Dagger members injector for ControlPresenter that gets a DeviceInteractor and a CmdInteractor
 * from its providers on every injectMembers call. It passes them to CmdPresenter_MembersInjector's
 * static inject helpers instead of assigning the fields itself. create just calls the constructor.
 */
package ru.gardavex.main.control;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.gardavex.main.CmdPresenter_MembersInjector;
import ru.gardavex.sdk.cmd.domain.CmdInteractor;
import ru.gardavex.sdk.device.domain.DeviceInteractor;

public final class ControlPresenter_MembersInjector implements MembersInjector<ControlPresenter> {
    private final Provider<DeviceInteractor> deviceInteractorProvider;
    private final Provider<CmdInteractor> cmdInteractorProvider;

    /**
     * Providers are only stored here, and nothing is resolved until injectMembers runs.
     */
    public ControlPresenter_MembersInjector(Provider<DeviceInteractor> deviceInteractorProvider,
                                            Provider<CmdInteractor> cmdInteractorProvider) {
        this.deviceInteractorProvider = deviceInteractorProvider;
        this.cmdInteractorProvider = cmdInteractorProvider;
    }

    @Override
    public void injectMembers(ControlPresenter instance) {
        // Rejects null before touching any provider, so a bad call consumes no provided values.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Helpers take the provided values; renaming or moving those fields in CmdPresenter
        // changes this injector too.
        CmdPresenter_MembersInjector.injectDeviceInteractor(instance, deviceInteractorProvider.get());
        CmdPresenter_MembersInjector.injectCmdInteractor(instance, cmdInteractorProvider.get());
    }

    public static MembersInjector<ControlPresenter> create(
            Provider<DeviceInteractor> deviceInteractorProvider,
            Provider<CmdInteractor> cmdInteractorProvider) {
        return new ControlPresenter_MembersInjector(deviceInteractorProvider, cmdInteractorProvider);
    }
}
