/*
 * Loads the controls list data: it waits for the first non-null device from DeviceInteractor, then
 * pairs that device's control types with the control descriptions obtained for its id, and hands
 * each resulting Data to the view on the UI scheduler. getControls relies on attachView having run
 * first, because deviceInteractor is injected there.
 */
package ru.gardavex.settings.device;

import javax.inject.Inject;

import ru.gardavex.core.mvp.BaseMvpPresenter;
import ru.gardavex.di.DIContext;
import ru.gardavex.log.SLog;
import ru.gardavex.sdk.device.domain.DeviceInteractor;
import ru.gardavex.slnet.api.device.controls.ControlsMap;
import ru.gardavex.slnet.model.device.Device;

import rx.Observable;
import rx.Scheduler;

public class ControlsSettingsPresenter extends BaseMvpPresenter<ControlsSettingsView> {

    private static final String TAG = "ControlsSettingsPresenter";

    private static final int ID_GET_CONTROLS = 1;

    @Inject
    DeviceInteractor deviceInteractor;

    private final Scheduler uiScheduler;

    ControlsSettingsPresenter(Scheduler uiScheduler) {
        this.uiScheduler = uiScheduler;
    }

    @Override
    public void attachView(ControlsSettingsView view) {
        super.attachView(view);
        // Injection happens on every attach; before the first attach deviceInteractor is null.
        DIContext.getInstance().presenter().inject(this);
    }

    void getControls() {
        getView().showLoadingProgress();

        // take(1) after the null filter means later device updates don't restart the load.
        add(ID_GET_CONTROLS,
                deviceInteractor
                        .observeDevice()
                        .filter(item -> item != null)
                        .take(1)
                        .flatMap(device -> getData(device))
                        .observeOn(uiScheduler)
                        .subscribe(
                                data -> {
                                    getView().hideProgress();
                                    getView().showData(data);
                                },
                                e -> {
                                    SLog.e(TAG, e, "[getControls] failed: %s", e);

                                    getView().hideProgress();
                                    // On failure the view is cleared before the error dialog is
                                    // requested.
                                    getView().showEmpty();
                                    getView().showGetError(e);
                                }
                        )
        );
    }


    /* private */

    private Observable<ControlsSettingsView.Data> getData() {
        return deviceInteractor
                .observeDevice()
                .filter(d -> d != null)
                .take(1)
                .flatMap(device -> getData(device));
    }

    private Observable<ControlsSettingsView.Data> getData(Device device) {
        // The type list emits once, so combineLatest emits a Data for every value from
        // obtainControls, and showData can run more than once.
        return Observable.combineLatest(
                Observable.just(device)
                        .map(Device::getControls)
                        .map(ControlsMap::toTypes),
                deviceInteractor.obtainControls(device.getId()),
                ControlsSettingsView.Data::new);
    }

}
