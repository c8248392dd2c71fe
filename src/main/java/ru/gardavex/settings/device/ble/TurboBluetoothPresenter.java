/*
 * Reads and writes the connection-recovery setting through DeviceInteractor and pushes the value
 * to the view on the UI scheduler. deviceInteractor is injected in attachView, so both calls need
 * the view attached first. Each subscription is registered with add under a fixed id. Errors are
 * only logged and leave the view unchanged.
 */
package ru.gardavex.settings.device.ble;

import javax.inject.Inject;

import ru.gardavex.core.mvp.BaseMvpPresenter;
import ru.gardavex.di.DIContext;
import ru.gardavex.log.SLog;
import ru.gardavex.sdk.device.domain.DeviceInteractor;

import rx.Scheduler;

public class TurboBluetoothPresenter extends BaseMvpPresenter<TurboBluetoothView> {

	private static final String TAG = "SettingsPresenter";

	/**
	 * Ids under which add registers the read and the write subscriptions.
	 */
	private static final int GET_ID_RECOVERY = 1;
	private static final int SET_ID_RECOVERY = 2;

	@Inject
	DeviceInteractor deviceInteractor;

	private final Scheduler uiScheduler;

	TurboBluetoothPresenter(Scheduler uiScheduler) {
		this.uiScheduler = uiScheduler;
	}

	@Override
	public void attachView(TurboBluetoothView view) {
		super.attachView(view);
		// Injection happens here rather than in the constructor, so deviceInteractor stays null
		// until attachView runs.
		DIContext.getInstance().presenter().inject(this);
	}

	void initConnectionRecovery() {
		add(GET_ID_RECOVERY, deviceInteractor.isConnectionRecoveryEnabled()
			.doOnNext(enabled -> SLog.v(TAG, "[initConnectionRecovery] enabled: %s", enabled))
			.observeOn(uiScheduler)
			.subscribe(enabled -> getView().showConnectionRecovery(enabled),
				throwable -> SLog.v(TAG, "[initConnectionRecovery] error: %s", throwable)));
	}

	void setConnectionRecoveryEnabled(boolean enabled) {
		// The view is shown the requested value, not the emitted result, which is only logged:
		// requesting true shows true whatever the result.
		add(SET_ID_RECOVERY, deviceInteractor.setConnectionRecoveryEnabled(enabled)
			.doOnNext(result -> SLog.v(TAG, "[setConnectionRecoveryEnabled] result[%s]: %s", enabled, result))
			.observeOn(uiScheduler)
			.subscribe(result -> getView().showConnectionRecovery(enabled),
				throwable -> SLog.v(TAG, "[setConnectionRecoveryEnabled] error: %s", throwable)));
	}

}
