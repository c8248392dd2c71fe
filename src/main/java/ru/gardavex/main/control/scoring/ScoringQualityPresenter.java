/*
 * Loads the scoring for the currently selected device and routes it to the view. loadScoring shows
 * the loading state, takes the selected device from deviceInteractor and asks for its scoring with
 * a timestamp of now in seconds. It then switches to uiScheduler before hiding the loading state
 * and showing either the result or the error.
 */
package ru.gardavex.main.control.scoring;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import ru.gardavex.core.mvp.BaseMvpPresenter;
import ru.gardavex.di.DIContext;
import ru.gardavex.log.SLog;
import ru.gardavex.sdk.device.domain.DeviceInteractor;
import ru.gardavex.slnet.api.device.scoring.DayData;
import ru.gardavex.slnet.api.device.scoring.GetScoringResponse;
import ru.gardavex.slnet.model.device.Selected;
import ru.gardavex.slnet.model.device.SelectedImpl;

import rx.Observable;
import rx.Scheduler;

public class ScoringQualityPresenter extends BaseMvpPresenter<ScoringQualityView> {

    private static final String TAG = "ScoringQualityPresenter";

    private static final int ID_SCORING = 1;

    @Inject
    DeviceInteractor deviceInteractor;

    private final Scheduler uiScheduler;

    public ScoringQualityPresenter(Scheduler uiScheduler) {
        this.uiScheduler = uiScheduler;
    }

    @Override
    public void attachView(ScoringQualityView view) {
        super.attachView(view);
        DIContext.getInstance().presenter().inject(this);
    }

    void loadScoring() {
        getView().showLoading();
        add(ID_SCORING, deviceInteractor.getSelected()
                .flatMap(this::obtainScoring)
                .observeOn(uiScheduler)
                .subscribe(response -> {
                    SLog.i(TAG, "[loadScoring] next: %s", response);
                    getView().hideLoading();
                    getView().showResult(response);
                }, e -> {
                    SLog.e(TAG, "[loadScoring] failed: %s", e);
                    getView().hideLoading();
                    getView().showError(e);
                }));
    }

    /**
     * Only a SelectedImpl carries an id. Any other value turns into an IllegalStateException that
     * reaches the error callback in loadScoring.
     */
    private Observable<GetScoringResponse> obtainScoring(Selected selected) {
        if (selected instanceof SelectedImpl) {
            DayData param = createDayData();
            return deviceInteractor.obtainScoring(((SelectedImpl) selected).getId(), param);
        } else {
            return Observable.error(new IllegalStateException("No selected device"));
        }
    }

    /**
     * Yields the current time in whole seconds, truncated rather than rounded; for example 5999 ms
     * becomes 5.
     */
    private DayData createDayData() {
        long timeInSec;
        Calendar calendarT = Calendar.getInstance(TimeZone.getDefault());
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);
        long timeInMils = calendarT.getTimeInMillis();
        timeInSec = TimeUnit.MILLISECONDS.toSeconds(timeInMils);
        DayData dayData = new DayData(timeInSec);
        return dayData;
    }
}
