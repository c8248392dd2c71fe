/*
 * Connects the map view to the device and track interactors through Rx subscriptions. The device
 * and standalone streams push updates to the view, while each call to loadTracks or
 * requestPositionUpdate starts one request. Every subscription is registered with add under its
 * own ID constant, and results move onto the UI scheduler before they reach the view. The
 * interactors are injected in attachView, so the other methods need the view to be attached first.
 */
package ru.gardavex.main.map;

import java.util.Date;

import javax.inject.Inject;

import ru.gardavex.core.mvp.BaseMvpPresenter;
import ru.gardavex.di.DIContext;
import ru.gardavex.log.SLog;
import ru.gardavex.sdk.device.domain.DeviceInteractor;
import ru.gardavex.sdk.track.domain.TrackInteractor;
import ru.gardavex.sdk.track.domain.exception.LoadSlicesException;
import ru.gardavex.sdk.track.domain.exception.LoadTrackException;
import ru.gardavex.slnet.model.device.Device;

import rx.Scheduler;

public class MapPresenter extends BaseMvpPresenter<MapView> {

    private static final String TAG = "MapPresenter";

    @Inject
    DeviceInteractor deviceInteractor;
    @Inject
    TrackInteractor trackInteractor;

    /**
     * Scheduler for view callbacks; the fragment passes the Android main thread.
     */
    private final Scheduler uiScheduler;

    /**
     * Last non-null device from observeDevice, used only to detect a device switch.
     */
    private Device device;

    /**
     * Keys passed to add, one for each kind of subscription.
     */
    private static final int ID_DEVICE = 1;
    private static final int ID_STANDALONE = 2;
    private static final int ID_LOAD = 3;
    private static final int ID_REQUEST_POS_UPDATE = 4;

    MapPresenter(Scheduler scheduler) {
        uiScheduler = scheduler;
    }

    @Override
    public void attachView(MapView view) {
        super.attachView(view);
        // Injection runs after the view is attached, and again on every attach.
        DIContext.getInstance().presenter().inject(this);
    }

    void observeDevice() {
        add(ID_DEVICE,
                deviceInteractor.observeDevice()
                        .filter(d -> d != null)
                        .observeOn(uiScheduler)
                        .subscribe(d -> {
                                    SLog.d(TAG, "[observeDevice] device: %s", d);

                                    // A switch is the first device or a change of id: nothing and
                                    // then id 7 gives showDevice, id 7 and then id 7 gives
                                    // updateDevice.
                                    boolean isSwitched = device != null && device.getId().equals(d.getId()) ? false : true;

                                    device = d;

                                    if (isSwitched) {
                                        getView().showDevice(device);
                                    } else {
                                        getView().updateDevice(device);
                                    }
                                },
                                e -> SLog.e(TAG, "[observeDevice] failed: %s", e)
                        )
        );
    }

    @SuppressWarnings("WeakerAccess")
    void observeStandalone() {
        add(ID_STANDALONE,
                deviceInteractor.observeStandalone()
                        .doOnNext(b -> SLog.d(TAG, "[observeStandalone] next: %s", b))
                        .observeOn(uiScheduler)
                        .subscribe(b -> getView().showStandalone(b),
                                e -> SLog.e(TAG, "[observeStandalone] failed: %s", e)
                        )
        );
    }

    void loadTracks(Date begin, Date end, int[] parkingTime) {
        // Progress is shown before subscribing and hidden by doOnUnsubscribe when the subscription
        // ends.
        getView().showTrackProgress();
        add(ID_LOAD,
                deviceInteractor.getSelectedOrThrow()
                        .flatMap(impl -> trackInteractor.load(impl.getId(), begin, end, parkingTime))
                        .observeOn(uiScheduler)
                        .doOnUnsubscribe(() -> getView().hideTrackProgress())
                        .subscribe(l -> getView().showTrack(l),
                                e -> {
                                    SLog.e(TAG, "[load_tracks] error: %s", e);
                                    // LoadSlicesException gets the retry dialog; any other error
                                    // gets the plain failure dialog.
                                    if (e instanceof LoadSlicesException) {
                                        getView().showTrackInProgressError();
                                    } else if (e instanceof LoadTrackException) {
                                        getView().showTrackFailedError();
                                    } else {
                                        getView().showTrackFailedError();
                                    }
                                }
                        )
        );
    }

    void requestPositionUpdate() {
        add(ID_REQUEST_POS_UPDATE,
                deviceInteractor.getSelectedOrThrow()
                        .flatMap(impl -> deviceInteractor.requestPositionUpdate(impl.getId()))
                        .observeOn(uiScheduler)
                        .subscribe(b ->
                                        SLog.i(TAG, "[requestPositionUpdate] requested: %s", b),
                                e -> SLog.e(TAG, "[requestPositionUpdate] error: %s", e)
                        )
        );
    }
}
