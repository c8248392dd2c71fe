/*
 * Presenter for the main screen. On attach it injects its dependencies, then subscribes to the
 * session's initializing flag and to device-select events. The view starts the device and
 * standalone streams itself through observeDevice and observeStandalone. All results are delivered
 * on uiScheduler and pushed into MainView. The initializing and device subscriptions share
 * connected and device, so the last device is shown again once initialization ends.
 */
package ru.gardavex.main;

import javax.inject.Inject;

import ru.gardavex.app.event.device.DeviceSelectStartEvent;
import ru.gardavex.core.ObjectUtils;
import ru.gardavex.core.mvp.BaseMvpPresenter;
import ru.gardavex.core.rx.RxBus;
import ru.gardavex.di.DIContext;
import ru.gardavex.id.api.SlidClient;
import ru.gardavex.log.SLog;
import ru.gardavex.log.interactor.LogInteractor;
import ru.gardavex.sdk.device.domain.DeviceInteractor;
import ru.gardavex.sdk.device.domain.Session;
import ru.gardavex.sdk.firebase.domain.FirebaseManager;
import ru.gardavex.slnet.dao.SlnetDaoManager;
import ru.gardavex.slnet.model.device.Device;

import rx.Scheduler;

public class MainPresenter extends BaseMvpPresenter<MainView> {

    private static final String TAG = "MainPresenter";

    /**
     * Keys passed to add() along with the keyed subscriptions below.
     */
    private static final int ID_STANDALONE = 1;
    private static final int ID_DEVICE = 2;
    private static final int ID_SEND_LOGS = 3;

    private final Scheduler uiScheduler;

    /**
     * Set from the initializing stream: false while the session initializes, true after.
     */
    private boolean connected;
    /**
     * Last device received; null until one arrives or after the stream reports none.
     */
    private Device device;

    @Inject
    Session session;
    @Inject
    DeviceInteractor deviceInteractor;
    @Inject
    LogInteractor logInteractor;
    @Inject
    SlnetDaoManager daoManager;
    @Inject
    SlidClient slidClient;
    @Inject
    FirebaseManager firebaseManager;

    public MainPresenter(Scheduler uiScheduler) {
        this.uiScheduler = uiScheduler;
    }

    @Override
    public void attachView(MainView view) {
        super.attachView(view);
        // Must run before the observe calls, which read the injected session. It runs again on
        // every attach.
        DIContext.getInstance().presenter().inject(this);
        observeInitializing();
        observeDeviceSelectStart();
    }

    private void observeInitializing() {
        add(session.observeInitializing()
                .filter(ObjectUtils::nonNull)
                .observeOn(uiScheduler)
                .subscribe(initializing -> {
                    SLog.d(TAG, "[observeInitializing] initializing: %s", initializing);
                    // While initializing, the view shows a loading state; when it ends, the
                    // loading state is removed.
                    if (initializing) {
                        connected = false;
                        getView().setDataLoading(true);
                    } else {
                        connected = true;
                        getView().setDataLoading(false);
                        // A device that arrived during initialization is shown again once loading
                        // ends.
                        if (device != null) {
                            getView().showDevice(device);
                        }
                    }
                }, e -> SLog.e(TAG, "[observeInitializing] failed: %s", e)));
    }

    private void observeDeviceSelectStart() {
        add(RxBus.getDefault().observe(DeviceSelectStartEvent.class)
                .observeOn(uiScheduler)
                .subscribe(e -> {
                }));
    }

    void observeDevice() {
        add(ID_DEVICE, deviceInteractor.observeDevice()
                .doOnNext(d -> SLog.d(TAG, "[observeDevice] next: %s", d))
                .observeOn(uiScheduler)
                .subscribe(d -> {
                    // Null means no device: the view goes empty, and clearing the field makes the
                    // next device count as new.
                    if (d == null) {
                        device = null;
                        getView().showEmpty();
                        return;
                    }
                    // Example: the first device, or one whose id differs from the stored one,
                    // hides the progress once. Later emissions with the same id only refresh the
                    // view.
                    boolean newDevice = device == null || !device.getId().equals(d.getId());
                    device = d;
                    if (newDevice) {
                        getView().hideProgress();
                    }
                    getView().showDevice(device);
                }, e -> SLog.e(TAG, "[observeDevice] failed: %s", e)));
    }

    void observeStandalone() {
        add(ID_STANDALONE, deviceInteractor.observeStandalone()
                .doOnNext(standalone -> SLog.d(TAG, "[observeStandalone] next: %s", standalone))
                .observeOn(uiScheduler)
                .subscribe(standalone -> getView().setStandalone(standalone),
                        e -> SLog.e(TAG, "[observeStandalone] failed: %s", e)));
    }

    void reset() {
        daoManager.reset();
    }

    /**
     * Local data is reset before the logout request is sent. The request's result is only logged
     * and is not added to the presenter's subscriptions.
     */
    void logout() {
        daoManager.reset();
        slidClient.userService().logout().subscribe(logout ->
                SLog.d(TAG, "[logout] completed: %s", logout),
                e -> SLog.e(TAG, "[logout] failed: %s", e));
    }

    void registerFirebase() {
        firebaseManager.register();
    }
}
