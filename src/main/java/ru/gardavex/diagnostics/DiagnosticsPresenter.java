/*
 * Backs the diagnostics screen. It keeps the latest non-null device from the device stream and
 * hands it to the view when sharing is asked for. It also asks the log interactor for a log file
 * to pass to the view. Both streams switch to the injected UI scheduler before touching the view
 * or the cached device, and each is registered through add under its own id.
 */
package ru.gardavex.diagnostics;

import javax.inject.Inject;

import ru.gardavex.core.mvp.BaseMvpPresenter;
import ru.gardavex.di.DIContext;
import ru.gardavex.log.SLog;
import ru.gardavex.log.interactor.LogInteractor;
import ru.gardavex.sdk.device.domain.DeviceInteractor;
import ru.gardavex.slnet.model.device.Device;

import rx.Scheduler;

public class DiagnosticsPresenter extends BaseMvpPresenter<DiagnosticsView> {

    private static final String TAG = "DiagnosticsPresenter";
    private static final int ID_DEVICE = 1;
    private static final int ID_SEND_LOGS = 2;

    private final Scheduler uiScheduler;
    private Device device;
    @Inject
    DeviceInteractor deviceInteractor;
    @Inject
    LogInteractor logInteractor;

    DiagnosticsPresenter(final Scheduler uiScheduler) {
        this.uiScheduler = uiScheduler;
    }

    @Override
    public void attachView(final DiagnosticsView view) {
        super.attachView(view);
        // Interactors arrive here, not in the constructor, so observeDevice, prepareLogs and
        // clearLogs must only run after the view is attached.
        DIContext.getInstance().presenter().inject(this);
    }

    void observeDevice() {
        add(ID_DEVICE, deviceInteractor.observeDevice()
                .filter(device -> device != null)
                .doOnNext(device -> SLog.d(TAG, "[observeDevice] next: %s", device))
                .observeOn(uiScheduler)
                .subscribe(device -> {
                            DiagnosticsPresenter.this.device = device;
                        },
                        e -> {
                            SLog.e(TAG, "[observeDevice] failed: %s", e);
                        }));
    }

    void prepareLogs() {
        add(ID_SEND_LOGS, logInteractor.prepareLogs()
                .observeOn(uiScheduler)
                .subscribe((file) -> getView().shareLogs(file),
                        e -> SLog.e(TAG, "[prepareLogs] error: %s", e)));
    }

    void clearLogs() {
        logInteractor.clear();
    }

    void shareToken() {
        // Before the first device arrives, a click does nothing.
        if (device != null) {
            getView().sharePushToken(device);
        }
    }
}
