/*
 * Loads and saves the button-to-control assignment for ControlSettingsFragment. getControls waits
 * for the first non-null device and pairs its controls, converted to types, with the descriptions
 * from obtainControls. It delivers that pair as Data on the UI scheduler. save writes a list for
 * the selected device and re-shows the saved result together with the descriptions kept from the
 * last load. deviceInteractor is injected in attachView, so attachView must run before getControls
 * or save.
 */
package ru.gardavex.settings.device;

import java.util.List;

import javax.inject.Inject;

import ru.gardavex.core.mvp.BaseMvpPresenter;
import ru.gardavex.di.DIContext;
import ru.gardavex.log.SLog;
import ru.gardavex.sdk.device.domain.ControlItem;
import ru.gardavex.sdk.device.domain.DeviceInteractor;
import ru.gardavex.slnet.api.device.controls.ControlsMap;
import ru.gardavex.slnet.model.device.Control;
import ru.gardavex.slnet.model.device.Device;

import rx.Observable;
import rx.Scheduler;

public class ControlSettingsPresenter extends BaseMvpPresenter<ControlSettingsView> {
    private static final String TAG = "ControlSettingsPresenter";

    /**
     * Keys passed to add for the load and save subscriptions.
     */
    private static final int ID_GET_CONTROLS = 1;
    private static final int ID_SAVE = 2;

    @Inject
    DeviceInteractor deviceInteractor;

    private final Scheduler uiScheduler;
    private List<ControlItem> descriptions;

    ControlSettingsPresenter(final Scheduler uiScheduler) {
        this.uiScheduler = uiScheduler;
    }

    @Override
    public void attachView(final ControlSettingsView v) {
        // Injection runs after attaching; before it, deviceInteractor is still null.
        super.attachView(v);
        //**************************
        // Получение компонентов
        DIContext.getInstance().presenter().inject(this);
    }

    void getControls() {
        // Progress is shown before subscribing, and both the success and error paths hide it.
        getView().showLoadingProgress();
        // filter plus take(1) use only the first non-null device, so later device changes do not
        // reload. combineLatest emits once both sources have emitted, and again on each later
        // emission from obtainControls.
        add(ID_GET_CONTROLS, deviceInteractor.observeDevice()
                .filter(d -> d != null)
                .take(1)
                .flatMap(d -> Observable.combineLatest(
                        Observable.just(d).map(Device::getControls).map(ControlsMap::toTypes),
                        deviceInteractor.obtainControls(d.getId()),
                        ControlSettingsView.Data::new))
                .doOnError(e -> SLog.e(TAG, "[getControls] failed: %s", e))
                .observeOn(uiScheduler)
                .subscribe(
                        data -> {
                            // Kept so save can build Data with descriptions, since saveControls
                            // returns only the control list.
                            descriptions = data.descriptions;
                            getView().hideProgress();
                            getView().showData(data);
                        }, e -> {
                            getView().hideProgress();
                            getView().showGetError(e);
                        }));
    }

    private Observable<ControlSettingsView.Data> getData() {
        // Same chain as in getControls, split into getDevice and getData(Device).
        return getDevice().flatMap(this::getData);
    }

    private Observable<Device> getDevice() {
        return deviceInteractor.observeDevice()
                .filter(d -> d != null)
                .take(1);
    }

    private Observable<ControlSettingsView.Data> getData(Device device) {
        return Observable.combineLatest(
                        Observable.just(device).map(Device::getControls).map(ControlsMap::toTypes),
                        deviceInteractor.obtainControls(device.getId()),
                        ControlSettingsView.Data::new);
    }

    void save(List<Control.Type> controls) {
        getView().showSavingProgress();
        // Saves against the selected device; errors from any step reach showSaveError.
        add(ID_SAVE, deviceInteractor.getSelectedOrThrow()
                .flatMap(d -> deviceInteractor.saveControls(d.getId(), controls))
                .doOnError(e -> SLog.e(TAG, "[save] failed: %s", e))
                .observeOn(uiScheduler)
                .subscribe(
                        savedControls -> {
                            getView().hideProgress();
                            getView().showData(new ControlSettingsView.Data(savedControls, descriptions));
                            // Data is shown before popping the back stack.
                            getView().goBack();
                        }, e -> {
                            getView().hideProgress();
                            getView().showSaveError(e);
                        }));
    }
}
