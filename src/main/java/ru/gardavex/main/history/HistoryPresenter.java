package ru.gardavex.main.history;

import javax.inject.Inject;

import ru.gardavex.core.mvp.BaseMvpPresenter;
import ru.gardavex.di.DIContext;
import ru.gardavex.log.SLog;
import ru.gardavex.sdk.device.domain.DeviceInteractor;
import ru.gardavex.sdk.history.domain.Filter;
import ru.gardavex.sdk.history.domain.HistoryInteractor;
import ru.gardavex.slnet.model.device.Device;

import rx.Observable;
import rx.Scheduler;

/**
 * Presenter for the history tab. It follows the selected device and loads its events with the
 * device's saved filter, or with the filter the view passes (which the interactor then saves).
 * Every stream delivers to the view on uiScheduler and is registered through add() under its own ID.
 */
public class HistoryPresenter extends BaseMvpPresenter<HistoryView> {

    private static final String TAG = "HistoryPresenter";

    @Inject
    DeviceInteractor deviceInteractor;
    @Inject
    HistoryInteractor historyInteractor;

    private final Scheduler uiScheduler;

    private Long deviceId;

    private static final int ID_DEVICE = 1;
    private static final int ID_STANDALONE = 2;
    private static final int ID_LOAD = 3;

    /**
     * View callbacks run on this scheduler. The fragment passes the Android main thread.
     */
    HistoryPresenter(Scheduler scheduler) {
        uiScheduler = scheduler;
    }

    @Override
    public void attachView(HistoryView view) {
        super.attachView(view);
        DIContext.getInstance().presenter().inject(this);
    }

    /**
     * A newly selected device is shown and its history loaded; updates of the same device only
     * refresh the filter's visibility.
     */
    void observeDevice() {
        add(ID_DEVICE,
                deviceInteractor.observeDevice()
                        .filter(d -> d != null)
                        .observeOn(uiScheduler)
                        .subscribe(d -> {
                                    SLog.d(TAG, "[observeDevice] device: %s", d);
                                    boolean isSwitched = deviceId == null || !deviceId.equals(d.getId());
                                    deviceId = d.getId();
                                    getView().setFilterVisibility(d.hasEvents());
                                    if (isSwitched) {
                                        getView().showDevice(deviceId);
                                        loadHistory();
                                    }
                                },
                                e -> SLog.e(TAG, "[observeDevice] failed: %s", e)
                        )
        );
    }

    void observeStandalone() {
        add(ID_STANDALONE,
                deviceInteractor.observeStandalone()
                        .observeOn(uiScheduler)
                        .subscribe(b -> getView().showStandalone(b),
                                e -> SLog.e(TAG, "[observeStandalone] failed: %s", e)
                        )
        );
    }

    /**
     * Loads with the filter saved for the device. Without a device the list is emptied.
     */
    void loadHistory() {
        if (deviceId == null) {
            getView().showEmpty();
            return;
        }
        load(historyInteractor.loadHistory(deviceId));
    }

    /**
     * Loads with the given filter; the interactor saves it for the device first.
     */
    void loadHistory(Filter filter) {
        if (deviceId == null) {
            getView().showEmpty();
            return;
        }
        load(historyInteractor.loadHistory(deviceId, filter));
    }

    private void load(Observable<HistoryInteractor.Items> items) {
        final Long requested = deviceId;
        getView().showProgress();
        add(ID_LOAD,
                items
                        .observeOn(uiScheduler)
                        .subscribe(i -> {
                                    // A result for a device that is no longer selected is dropped.
                                    if (requested.equals(deviceId)) {
                                        getView().showFilter(i.getFilter());
                                        getView().showHistory(i.getValue());
                                    }
                                    getView().hideProgress();
                                },
                                e -> {
                                    SLog.e(TAG, "[loadHistory] error: %s", e);
                                    getView().hideProgress();
                                    getView().showError(e);
                                },
                                () -> getView().hideProgress()
                        )
        );
    }
}
