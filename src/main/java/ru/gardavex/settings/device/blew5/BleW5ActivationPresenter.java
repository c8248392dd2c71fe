/*
 * Presenter for the W5 activation screen that injects its interactors when a view attaches, so its
 * other methods must only run after attachView. observeBonded follows the current device and, for
 * each non-null device, fetches its bonded BLE items and delivers them to the view on the UI
 * scheduler. activate and deactivate pass the item's address to the device interactor.
 */
package ru.gardavex.settings.device.blew5;

import javax.inject.Inject;

import ru.gardavex.core.mvp.BaseMvpPresenter;
import ru.gardavex.di.DIContext;
import ru.gardavex.log.SLog;
import ru.gardavex.sdk.ble.BleInteractor;
import ru.gardavex.sdk.ble.BleItem;
import ru.gardavex.sdk.device.domain.DeviceInteractor;

import rx.Scheduler;

public class BleW5ActivationPresenter extends BaseMvpPresenter<BleW5ActivationView> {
    private static final String TAG = "BleW5ActivationPresenter";

    /**
     * Scheduler on which results reach the view, which is the Android main thread when created by
     * the fragment.
     */
    private final Scheduler uiScheduler;

    @Inject DeviceInteractor deviceInteractor;
    @Inject BleInteractor bleInteractor;

    BleW5ActivationPresenter(Scheduler uiScheduler) {
        this.uiScheduler = uiScheduler;
    }

    @Override
    public void attachView(BleW5ActivationView view) {
        super.attachView(view);
        // Injection happens after super.attachView, so both interactor fields stay null until the
        // first attach.
        DIContext.getInstance().presenter().inject(this);
    }

    private static final int ID_OBSERVE_BONDED = 1;

    void observeBonded() {
        // Registered through BaseMvpPresenter.add under a fixed id, so repeat calls use the same
        // key.
        add(ID_OBSERVE_BONDED,
                deviceInteractor.observeDevice()
                        .filter(device -> device != null)
                        .doOnNext(device -> SLog.d(TAG, "[observeBonded] device: %s", device))
                        .flatMap(device -> bleInteractor.getBonded(device))
                        .doOnNext(items -> SLog.i(TAG, "[observeBonded] completed: %s", items))
                        .observeOn(uiScheduler)
                        .subscribe(
                                items -> getView().showItems(items),
                                (e) -> {
                                    SLog.e(TAG, "[observeBonded] failed: %s", e);
                                }));
    }

    void activate(BleItem item) {
        deviceInteractor.activate(item.getAddress());
    }

    void deactivate(BleItem item) {
        deviceInteractor.deactivate(item.getAddress());
    }
}
