/*
 * Loads the driving history for the currently selected device and reports it to a
 * ScoringHistoryView. attachView injects the DeviceInteractor, so loadScoringHistory works only
 * after a view is attached. The request looks up the selected device, then asks for its history,
 * then moves to the UI scheduler. Loading is hidden before the result or the error is shown.
 */
package ru.gardavex.main.control.scoring;

import javax.inject.Inject;

import ru.gardavex.core.mvp.BaseMvpPresenter;
import ru.gardavex.di.DIContext;
import ru.gardavex.log.SLog;
import ru.gardavex.sdk.device.domain.DeviceInteractor;
import ru.gardavex.slnet.api.device.scoring.DrivingHistoryData;
import ru.gardavex.slnet.api.device.scoring.GetDrivingHistoryResponse;
import ru.gardavex.slnet.model.device.Selected;
import ru.gardavex.slnet.model.device.SelectedImpl;

import rx.Observable;
import rx.Scheduler;

public class ScoringHistoryPresenter extends BaseMvpPresenter<ScoringHistoryView> {

    private static final int ID_SCORING = 1;

    private static final String TAG = "ScoringHistoryPresenter";

    private final Scheduler uiScheduler;
    @Inject
    DeviceInteractor deviceInteractor;

    public ScoringHistoryPresenter(Scheduler uiScheduler) {
        this.uiScheduler = uiScheduler;
    }

    @Override
    public void attachView(ScoringHistoryView view) {
        super.attachView(view);
        // Injection runs after super.attachView, so deviceInteractor stays null until a view has
        // been attached, and calling loadScoringHistory before that throws a NullPointerException.
        DIContext.getInstance().presenter().inject(this);
    }

    void loadScoringHistory(DrivingHistoryData drivingHistoryData) {
        getView().showLoading();
        // The subscription is handed to the base presenter under the fixed ID_SCORING key.
        add(ID_SCORING, deviceInteractor.getSelected()
                .flatMap(selected -> obtainScoringHistory(selected, drivingHistoryData))
                .observeOn(uiScheduler)
                .subscribe(response -> {
                    SLog.i(TAG, "[loadScoring] next: %s", response);
                    getView().hideLoading();
                    getView().showResult(response);
                }, throwable -> {
                    SLog.e(TAG, "[loadScoring] failed: %s", throwable);
                    getView().hideLoading();
                    getView().showError(throwable);
                }));
    }

    private Observable<GetDrivingHistoryResponse> obtainScoringHistory(Selected selected, DrivingHistoryData drivingHistoryData) {
        // Only a SelectedImpl carries a device id. Any other Selected becomes an error Observable,
        // which reaches the error callback as an IllegalStateException.
        if (selected instanceof SelectedImpl) {
            return deviceInteractor.obtainDrivingHistory(((SelectedImpl) selected).getId(), drivingHistoryData);
        }
        return Observable.error(new IllegalStateException("No selected device"));
    }
}
