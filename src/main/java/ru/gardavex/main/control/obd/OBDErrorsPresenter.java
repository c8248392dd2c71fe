/*
 * Loads the OBD errors of the currently selected device and pushes them to an attached
 * OBDErrorsView. The device interactor is injected when a view attaches. Each call to getObdErrors
 * then chains the selected device into an errors request, turns the response into a list, and
 * delivers the list or the failure on the scheduler passed in.
 */
package ru.gardavex.main.control.obd;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import ru.gardavex.core.mvp.BaseMvpPresenter;
import ru.gardavex.di.DIContext;
import ru.gardavex.log.SLog;
import ru.gardavex.sdk.device.domain.DeviceInteractor;
import ru.gardavex.slnet.api.v1.device.obd.OBDError;
import ru.gardavex.slnet.api.v1.device.obd.OBDErrorsResponse;
import ru.gardavex.slnet.model.device.Selected;
import ru.gardavex.slnet.model.device.SelectedImpl;

import rx.Observable;
import rx.Scheduler;

public class OBDErrorsPresenter extends BaseMvpPresenter<OBDErrorsView> {

    private static final String TAG = "OBDErrorsPresenter";

    /**
     * Key under which the request subscription is registered with the base presenter.
     */
    private static final int ID_ERRORS = 1;

    private final Scheduler uiScheduler;

    @Inject
    DeviceInteractor deviceInteractor;

    public OBDErrorsPresenter(Scheduler scheduler) {
        uiScheduler = scheduler;
    }

    @Override
    public void attachView(OBDErrorsView view) {
        super.attachView(view);
        // deviceInteractor is injected only here, so getObdErrors must not be called before a view
        // is attached.
        DIContext.getInstance().presenter().inject(this);
    }

    void getObdErrors() {
        getView().showProgress();
        // The chain registers under ID_ERRORS, and both outcomes hide the progress indicator
        // before showing their result.
        add(ID_ERRORS,
            deviceInteractor.getSelected()
                .flatMap(this::obtainObdParams)
                .map(this::toErrors)
                .observeOn(uiScheduler)
                .subscribe(items -> {
                    getView().hideProgress();
                    getView().showObdErrors(items);
                }, throwable -> {
                    SLog.e(TAG, "[getObdErrors] failed: %s", throwable);
                    getView().hideProgress();
                    getView().showError(throwable);
                }));
    }

    private List<OBDError> toErrors(OBDErrorsResponse response) {
        // Turns a null response or a null errors list into an empty list, so the view always
        // receives a non-null list.
        if (response == null || response.getErrors() == null) {
            return Collections.emptyList();
        }
        return response.getErrors();
    }

    private Observable<OBDErrorsResponse> obtainObdParams(Selected selected) {
        if (selected instanceof SelectedImpl) {
            final Long id = ((SelectedImpl) selected).getId();
            return deviceInteractor.obtainObdErrors(id);
        } else {
            // A selection that is not a SelectedImpl reaches the error callback as an
            // IllegalStateException.
            return Observable.error(new IllegalStateException("No selected device"));
        }
    }
}
