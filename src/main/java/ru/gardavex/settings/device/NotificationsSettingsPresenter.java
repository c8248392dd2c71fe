/*
 * Loads the data the notifications screen needs and saves the edited config, reporting progress,
 * results and errors to the attached view. getSettings joins a firmware check on the first
 * non-null observed device with the push config loaded for the selected device into one Settings
 * object; save resolves the selected device and stores the config under its id. Both subscriptions
 * go through add, deliver on uiScheduler and hide the progress when they end. deviceInteractor is
 * injected in attachView, so attachView must run before either call.
 */
package ru.gardavex.settings.device;

import javax.inject.Inject;

import ru.gardavex.core.mvp.BaseMvpPresenter;
import ru.gardavex.di.DIContext;
import ru.gardavex.log.SLog;
import ru.gardavex.sdk.device.domain.DeviceInteractor;
import ru.gardavex.slnet.api.device.push.PushConfig;
import ru.gardavex.slnet.model.device.Device;

import rx.Observable;
import rx.Scheduler;

public class NotificationsSettingsPresenter extends BaseMvpPresenter<NotificationsSettingsView> {
    private static final String TAG = "NotificationsSettingsPresenter";

    @Inject
    DeviceInteractor deviceInteractor;

    private final Scheduler uiScheduler;

    NotificationsSettingsPresenter(Scheduler uiScheduler) {
        this.uiScheduler = uiScheduler;
    }

    @Override
    public void attachView(NotificationsSettingsView view) {
        super.attachView(view);
        // Injection follows super.attachView; getSettings and save dereference deviceInteractor
        // and would fail if called first.
        DIContext.getInstance().presenter().inject(this);
    }

    void getSettings() {
        getView().showLoadingProgress();
        // combineLatest emits only once both sources have emitted. The firmware source emits once,
        // so each further config emission would call showSettings again, and init then rebuilds
        // the rows.
        add(Observable.combineLatest(hasFirmwareVersion(), loadPushConfig(), NotificationsSettingsView.Settings::new)
                .doOnError(error -> SLog.e(TAG, "[getSettings] failed: %s", error))
                .observeOn(uiScheduler)
                .doOnUnsubscribe(() -> getView().hideProgress())
                .subscribe(
                        settings -> getView().showSettings(settings),
                        error -> {
                            // The view is emptied before the error dialog, whose callback closes
                            // the screen.
                            getView().showEmpty();
                            getView().showGetError(error);
                        })
        );
    }

    void save(PushConfig config) {
        getView().showSavingProgress();
        add(deviceInteractor.getSelectedOrThrow()
                .flatMap(device -> deviceInteractor.saveSettings(device.getId(), config))
                .doOnError(error -> SLog.e(TAG, "[save] failed: %s", error))
                .observeOn(uiScheduler)
                .doOnUnsubscribe(() -> getView().hideProgress())
                .subscribe(
                        response -> {
                            // A successful save ends the screen through goBack.
                            getView().showToast();
                            getView().goBack();
                        },
                        error -> getView().showSaveError(error))
        );
    }

    /**
     * Skips null device emissions and keeps only the first real device, so the combined load waits
     * for a device instead of failing.
     */
    private Observable<Boolean> hasFirmwareVersion() {
        return deviceInteractor.observeDevice()
                .filter(device -> device != null)
                .take(1)
                .map(this::hasFirmwareVersion);
    }

    private Observable<PushConfig> loadPushConfig() {
        return deviceInteractor.getSelectedOrThrow()
                .flatMap(device -> deviceInteractor.loadPushConfig(device.getId()));
    }

    private boolean hasFirmwareVersion(Device device) {
        // Example: null or "" gives false; any non-empty version string gives true.
        return device.getFwVersion() != null && device.getFwVersion().length() > 0;
    }
}
