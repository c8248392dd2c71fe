/*
 * Loads OBD params for the selected device into OBDInfoView, keeps the view supplied with the
 * current device, and relays refresh results from the RxBus. attachView injects deviceInteractor,
 * so observeDevice and getObdParams must run after it. Each stream delivers on uiScheduler and is
 * registered through add, and a successful refresh triggers one reload two minutes later.
 */
package ru.gardavex.main.control.obd;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import ru.gardavex.app.event.device.UpdateErrorEvent;
import ru.gardavex.core.mvp.BaseMvpPresenter;
import ru.gardavex.core.rx.RxBus;
import ru.gardavex.di.DIContext;
import ru.gardavex.log.SLog;
import ru.gardavex.sdk.device.domain.DeviceInteractor;
import ru.gardavex.slnet.api.v1.device.obd.OBDParamResponse;
import ru.gardavex.slnet.model.device.Selected;
import ru.gardavex.slnet.model.device.SelectedImpl;

import rx.Observable;
import rx.Scheduler;
import rx.Subscription;

public class OBDInfoPresenter extends BaseMvpPresenter<OBDInfoView> {

    private static final String TAG = "OBDInfoPresenter";
    /**
     * Ids under which the device, params and delayed-reload subscriptions are registered with add.
     */
    private static final int ID_DEVICE = 1;
    private static final int ID_OBD = 2;
    private static final int ID_SCHEDULE = 3;

    /**
     * Scheduler for every view callback; the fragment passes the main thread.
     */
    private final Scheduler uiScheduler;

    @Inject
    DeviceInteractor deviceInteractor;

    public OBDInfoPresenter(Scheduler uiScheduler) {
        this.uiScheduler = uiScheduler;
    }

    @Override
    public void attachView(OBDInfoView view) {
        // Injection follows super.attachView and must finish before any method that touches
        // deviceInteractor.
        super.attachView(view);
        //init di
        DIContext.getInstance().presenter().inject(this);

        //подписка на Rx Bus
        observeUpdateErrorEvent();
    }

    private void observeUpdateErrorEvent() {
        // Registered without an id, unlike the other streams.
        Subscription subscribe = RxBus.getDefault()
                .observe(UpdateErrorEvent.class)
                .observeOn(uiScheduler)
                .subscribe(
                        event -> {
                            SLog.d(TAG, "[observeUpdateErrorEvent] next: %s", event);
                            getView().showEvent(event);
                            if (event.isSuccess()) {
                                // Only a successful refresh schedules the delayed reload; a failed
                                // one just shows its dialog.
                                schedulerGetObdParams();
                            }
                        }
                );
        add(subscribe);
    }

    private void schedulerGetObdParams() {
        // Emits once after two minutes on uiScheduler, then reloads through getObdParams, which
        // shows progress again.
        Subscription subscription = Observable.timer(2L, TimeUnit.MINUTES, uiScheduler)
                .subscribe(aLong -> getObdParams());
        add(ID_SCHEDULE, subscription);
    }

    void observeDevice() {
        Subscription subscription = deviceInteractor.observeDevice()
                .filter(device -> {
                    if (device != null) {
                        return true;
                    } else return false;
                })
                .doOnNext(
                        device -> SLog.d(TAG, "[observeDevice] device: %s", device)
                )
                .observeOn(uiScheduler)
                .subscribe(
                        device -> getView().showDevice(device),
                        throwable -> SLog.e(TAG, "[observeDevice] failed: %s", throwable)
                );

        add(ID_DEVICE, subscription);
    }

    void getObdParams() {
        // Progress is shown before the request and hidden on both success and failure.
        getView().showProgress();
        // Resolves the selected device first, then fetches its params by id.
        Subscription subscription = deviceInteractor.getSelected()
                .flatMap(this::obtainObdParams)
                .observeOn(uiScheduler)
                .subscribe(
                        result -> {
                            getView().hideProgress();
                            getView().showObdParams(result);
                        },
                        throwable -> {
                            SLog.e(TAG, "[getObdParams] failed: %s", throwable);
                            getView().hideProgress();
                            getView().showError(throwable);
                        }
                );

        add(ID_OBD, subscription);
    }

    private Observable<OBDParamResponse> obtainObdParams(Selected s) {
        // Only SelectedImpl exposes an id; anything else becomes an error that reaches showError.
        if (s instanceof SelectedImpl) {
            SelectedImpl selected = (SelectedImpl) s;
            return deviceInteractor.obtainObdParams(selected.getId());
        }
        return Observable.error(new IllegalStateException("No selected device"));
    }
}
