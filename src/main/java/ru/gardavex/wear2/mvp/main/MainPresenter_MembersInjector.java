/*
 * Dagger members injector that fills MainPresenter's two @Inject fields from providers.
 * injectMembers pulls one instance from each provider per call, while the static helpers assign a
 * given instance directly.
 */
package ru.gardavex.wear2.mvp.main;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.gardavex.sdk.cmd.domain.CmdInteractor;
import ru.gardavex.sdk.device.domain.DeviceInteractor;

public final class MainPresenter_MembersInjector implements MembersInjector<MainPresenter> {
	private final Provider<DeviceInteractor> deviceInteractorProvider;

	private final Provider<CmdInteractor> cmdInteractorProvider;

	public MainPresenter_MembersInjector(Provider<DeviceInteractor> deviceInteractorProvider,
			Provider<CmdInteractor> cmdInteractorProvider) {
		this.deviceInteractorProvider = deviceInteractorProvider;
		this.cmdInteractorProvider = cmdInteractorProvider;
	}

	public static MembersInjector<MainPresenter> create(
			Provider<DeviceInteractor> deviceInteractorProvider,
			Provider<CmdInteractor> cmdInteractorProvider) {
		return new MainPresenter_MembersInjector(deviceInteractorProvider, cmdInteractorProvider);
	}

	@Override
	public void injectMembers(MainPresenter instance) {
		// Provider.get runs on every injection, so the providers' scoping decides whether
		// presenters share an interactor.
		injectDeviceInteractor(instance, deviceInteractorProvider.get());
		injectCmdInteractor(instance, cmdInteractorProvider.get());
	}

	public static void injectDeviceInteractor(MainPresenter instance,
			DeviceInteractor deviceInteractor) {
		// Direct field writes rely on the fields being package-visible within the same package.
		instance.deviceInteractor = deviceInteractor;
	}

	public static void injectCmdInteractor(MainPresenter instance, CmdInteractor cmdInteractor) {
		instance.cmdInteractor = cmdInteractor;
	}
}
