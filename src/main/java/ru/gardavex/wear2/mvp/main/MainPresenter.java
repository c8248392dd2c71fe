/*
 * Feeds MainView from three subscriptions, each stored under its own ID so stopObservers can
 * remove them as a group: device-selection events, the interactor's current device, and
 * standalone-mode events, all delivered on the UI scheduler. The last device seen is kept so
 * recognized voice commands can be sent for it through the command interactor.
 */
package ru.gardavex.wear2.mvp.main;

import android.content.Context;
import android.widget.Toast;

import javax.inject.Inject;

import ru.gardavex.R;
import ru.gardavex.core.mvp.BaseMvpPresenter;
import ru.gardavex.core.rx.RxBus;
import ru.gardavex.log.SLog;
import ru.gardavex.sdk.cmd.domain.CmdInteractor;
import ru.gardavex.sdk.device.domain.DeviceInteractor;
import ru.gardavex.slnet.model.device.Device;
import ru.gardavex.wear2.app.event.StandaloneModeEvent;
import ru.gardavex.wear2.app.event.device.DeviceUpdatedEvent;
import ru.gardavex.wear2.di.DIContext;

import rx.Scheduler;

public class MainPresenter extends BaseMvpPresenter<MainView> {
	private static final String TAG = "MainPresenter";

	private static final int ID_SELECTION = 1;
	private static final int ID_DEVICE = 2;
	private static final int ID_STANDALONE = 3;

	private final Scheduler uiScheduler;
	@Inject
	DeviceInteractor deviceInteractor;
	@Inject
	CmdInteractor cmdInteractor;

	private Device device;
	
	public MainPresenter(Scheduler uiScheduler) {
		this.uiScheduler = uiScheduler;
	}

	@Override
	public void attachView(MainView view) {
		super.attachView(view);
		// Interactors are injected on attach, so startObservers needs an attached view before it
		// reads deviceInteractor.
		DIContext.getInstance().presenter().inject(this);
	}

	public void startObservers() {
		observeDeviceSelectStart();
		observeDevice();
		observeStandaloneMode();
	}

	public void stopObservers() {
		remove(ID_SELECTION);
		remove(ID_DEVICE);
		remove(ID_STANDALONE);
	}

	private void observeDeviceSelectStart() {
		add(ID_SELECTION, RxBus.getDefault()
				.observe(DeviceUpdatedEvent.class)
				.observeOn(uiScheduler)
				.subscribe(event -> {
							getView().showSelectProgress();
						}
				));
	}

	private void observeDevice() {
		add(ID_DEVICE, deviceInteractor.observeDevice()
				.doOnNext(event -> SLog.d(TAG, "[observeDevice] next: %s", event))
				.observeOn(uiScheduler)
				.subscribe(device -> {
					if (device == null) {
						MainPresenter.this.device = null;
						getView().showDevice(null);
					} else {
						// The view is rebuilt only for a new device ID. A followed by an updated A
						// only refreshes the stored copy, while A followed by B shows B; null
						// clears the copy and is passed straight to the view.
						final boolean deviceUpdated = this.device == null || !this.device.getId().equals(device.getId());
						this.device = device;
						if (deviceUpdated) {
							getView().showDevice(this.device);
							getView().hideProgress();
						}
					}
				}, err -> {
					// Errors are only logged; the stream ends there and no retry is made.
					SLog.e(TAG, "[observeDevice] failed: %s", err);
				}));
	}

	private void observeStandaloneMode() {
		add(ID_STANDALONE, RxBus.getDefault()
				.observe(StandaloneModeEvent.class)
				.observeOn(uiScheduler)
				.subscribe(event -> {
							getView().setStandaloneMode(event.isOn());
						}
				));
	}

	public void checkVoiceCommand(final Context context, final String command) {
		VoiceCommand voiceCommand = findCommand(context, command);
		if (voiceCommand != null) {
			// Commands go out with the latest stored device.
			voiceCommand.action(device, cmdInteractor);
		} else {
			// Unrecognized phrases only show a short toast.
			Toast.makeText(context, R.string.unknown_voice_command, Toast.LENGTH_SHORT).show();
		}
	}

	private VoiceCommand findCommand(final Context context, final String command) {
		return VoiceCommand.findVoiceCommand(context, command);
	}
}
