/*
 * Manages the session of the selected device. It loads that device from DeviceStore and the local
 * DAO and hands its id to DeviceLooper. When a stored link has a MAC address, it also starts the
 * W5 or S6 BLE manager. The constructor wires the looper, both BLE managers and the command engine
 * into a DeviceHolder, and every device the holder emits is written back to the DAO. Public
 * commands run as tasks on the given scheduler, where the started flag is read and written.
 * activate, deactivate, remove and stop do nothing until start has run for an authorized user.
 */
package ru.gardavex.sdk.device.data;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import ru.gardavex.ble.s6.DeviceManagerHid;
import ru.gardavex.ble.s6.state.State;
import ru.gardavex.ble.s6.state.StateReady;
import ru.gardavex.ble.s6.state.StateUnpaired;
import ru.gardavex.ble.w5.W5DeviceManager;
import ru.gardavex.ble.w5.state.W5State;
import ru.gardavex.ble.w5.state.W5StateUnpaired;
import ru.gardavex.core.ObjectUtils;
import ru.gardavex.core.rx.RxAsync;
import ru.gardavex.core.rx.Subscriptions;
import ru.gardavex.id.api.SlidStore;
import ru.gardavex.log.SLog;
import ru.gardavex.sdk.AppDataProvider;
import ru.gardavex.sdk.AuthorizationProvider;
import ru.gardavex.sdk.UnauthorizedHandler;
import ru.gardavex.sdk.cmd.domain.engine.CmdEngine;
import ru.gardavex.sdk.device.domain.Session;
import ru.gardavex.sdk.time.TimeProviderSyncable;
import ru.gardavex.slnet.api.SlnetClient;
import ru.gardavex.slnet.api.exception.SLResponseSecurityException;
import ru.gardavex.slnet.api.v2.auth.AuthData;
import ru.gardavex.slnet.api.v2.auth.login.AppData;
import ru.gardavex.slnet.api.v2.auth.slid.SLIDResponse;
import ru.gardavex.slnet.dao.SlnetDaoManager;
import ru.gardavex.slnet.model.device.Device;
import ru.gardavex.slnet.model.device.DeviceLink;
import ru.gardavex.slnet.model.device.Selected;
import ru.gardavex.slnet.model.device.SelectedEmpty;
import ru.gardavex.slnet.model.device.SelectedImpl;
import ru.gardavex.slnet.model.device.StateAssigned;

import rx.Observable;
import rx.Scheduler;
import rx.subjects.BehaviorSubject;

public class SLSession implements Session {

    private static final String TAG = "Session";

    /**
     * Number of values buffered for each subscriber of the initializing and standalone streams
     * when values arrive faster than they are requested.
     */
    private static final int CAPACITY = 50;

    /**
     * Key under which the app-data request is held in subscriptions. retry(1) allows one
     * resubscription after a failure, so the request is tried at most twice.
     */
    private static final int ID_SEND_APP_DATA = 1;
    private static final long RETRY_APP_DATA_COUNT = 1;

    private final AppDataProvider appDataProvider;
    private final AuthorizationProvider authorizationProvider;
    private final SlidStore slidStore;
    private final DeviceStore deviceStore;
    private final SlnetClient slnetClient;
    private final SlnetDaoManager daoManager;
    private final CmdEngine cmdEngine;
    private final DeviceLooper deviceLooper;
    private final W5DeviceManager w5DeviceManager;
    private final DeviceManagerHid deviceManager;
    private final TimeProviderSyncable timeProvider;
    private final Scheduler scheduler;

    private final DeviceHolder deviceHolder;
    /**
     * Has no initial value. It emits true while the app-data request is subscribed and false when
     * it unsubscribes, and stopInternal pushes null.
     */
    private final BehaviorSubject<Boolean> initializingObservable = BehaviorSubject.create();
    /**
     * Starts false. It turns true after any looper error and returns to false when a network
     * device or state for the selected id arrives, or when the session stops.
     */
    private final BehaviorSubject<Boolean> standaloneObservable = BehaviorSubject.create(false);
    private final Subscriptions subscriptions = new Subscriptions();
    /**
     * Read and written only inside tasks run on scheduler. start sets it and stopInternal clears
     * it.
     */
    private boolean started;

    public SLSession(AppDataProvider appDataProvider,
                     AuthorizationProvider authorizationProvider,
                     UnauthorizedHandler unauthorizedHandler,
                     SlidStore slidStore,
                     DeviceStore deviceStore,
                     SlnetClient slnetClient,
                     SlnetDaoManager daoManager,
                     CmdEngine cmdEngine,
                     DeviceLooper deviceLooper,
                     W5DeviceManager w5DeviceManager,
                     DeviceManagerHid deviceManager,
                     TimeProviderSyncable timeProvider,
                     Scheduler scheduler) {

        this.appDataProvider = appDataProvider;
        this.authorizationProvider = authorizationProvider;
        this.slidStore = slidStore;
        this.deviceStore = deviceStore;
        this.slnetClient = slnetClient;
        this.daoManager = daoManager;
        this.cmdEngine = cmdEngine;
        this.deviceLooper = deviceLooper;
        this.w5DeviceManager = w5DeviceManager;
        this.deviceManager = deviceManager;
        this.timeProvider = timeProvider;
        this.scheduler = scheduler;

        // The holder keeps the selected Device. Every non-null device it emits is saved through
        // the DAO, so merges from all the sources below are persisted.
        deviceHolder = new DeviceHolderImpl();

        deviceHolder.observeDevice()
                .observeOn(scheduler)
                .filter(ObjectUtils::nonNull)
                .subscribe(device -> daoManager.deviceDAO().insertOrUpdate(device),
                        e -> SLog.e(TAG, "[observeDevice] failed: %s", e));

        // Network device updates are merged only when they carry the selected id; for example,
        // with device 5 selected, an update for device 9 is dropped. The null checks cover the
        // time before a selection and after the holder is cleared. A match also turns standalone
        // off.
        deviceLooper.observeDevice()
                .observeOn(scheduler)
                .filter(ObjectUtils::nonNull)
                .filter(device -> deviceHolder.getSelected() != null
                        && deviceHolder.getSelected().getId() != null)
                .filter(device -> deviceHolder.getSelected().getId().equals(device.getId()))
                .doOnNext(device -> disableStandalone())
                .subscribe(deviceHolder::merge,
                        e -> SLog.e(TAG, "[observeHttpDevice] failed: %s", e));

        // Assigned states pass the same selected-id filter, and only the inner state is merged.
        deviceLooper.observeState()
                .observeOn(scheduler)
                .filter(ObjectUtils::nonNull)
                .filter(stateAssigned -> deviceHolder.getSelected() != null
                        && deviceHolder.getSelected().getId() != null)
                .filter(stateAssigned -> deviceHolder.getSelected().getId().equals(stateAssigned.getDeviceId()))
                .doOnNext(stateAssigned -> disableStandalone())
                .map(StateAssigned::getState)
                .subscribe(deviceHolder::merge,
                        e -> SLog.e(TAG, "[observeHttpState] failed: %s", e));

        // Any looper error switches to standalone. A security error additionally reports the user
        // as unauthorized.
        deviceLooper.observeError()
                .observeOn(scheduler)
                .subscribe(e -> {
                    enableStandalone();
                    if (e instanceof SLResponseSecurityException) {
                        unauthorizedHandler.onUnauthorized();
                    }
                }, e -> SLog.e(TAG, "[observeHttpError] failed: %s", e));

        // handleStateS6 runs before the connection state is recorded, so an unpaired state
        // triggers deactivate and a ready state pushes the synced time and requests status.
        deviceManager.observeState()
                .observeOn(scheduler)
                .doOnNext(this::handleStateS6)
                .subscribe(deviceHolder::updateConnectionState,
                        e -> SLog.e(TAG, "[observeS6State] failed: %s", e));
        // S6 current state and telemetry, and W5 status below, are merged without any check of the
        // device id.
        deviceManager.observeCurState()
                .observeOn(scheduler)
                .subscribe(deviceHolder::merge,
                        e -> SLog.e(TAG, "[observeS6CurState] failed: %s", e));
        deviceManager.observeTelemetry()
                .observeOn(scheduler)
                .subscribe(deviceHolder::merge,
                        e -> SLog.e(TAG, "[observeS6Telemetry] failed: %s", e));

        w5DeviceManager.observeState()
                .observeOn(scheduler)
                .doOnNext(this::handleStateW5)
                .subscribe(deviceHolder::updateConnectionState,
                        e -> SLog.e(TAG, "[observeW5State] failed: %s", e));
        w5DeviceManager.observeStatus()
                .observeOn(scheduler)
                .subscribe(deviceHolder::merge,
                        e -> SLog.e(TAG, "[observeW5Status] failed: %s", e));

        // Command results from the engine are merged into the holder as well.
        cmdEngine.observeCmd()
                .observeOn(scheduler)
                .subscribe(deviceHolder::merge,
                        e -> SLog.e(TAG, "[observeCmd] failed: %s", e));
    }

    @Override
    public Observable<Boolean> observeInitializing() {
        // Because the subject is a BehaviorSubject, a new subscriber first gets the latest value,
        // or nothing if no request has run yet.
        return initializingObservable.onBackpressureBuffer(CAPACITY);
    }

    @Override
    public Observable<Boolean> observeStandalone() {
        return standaloneObservable.onBackpressureBuffer(CAPACITY);
    }

    @Override
    public Observable<Device> observeDevice() {
        return deviceHolder.observeDevice();
    }

    @Override
    public Observable<Selected> getSelected() {
        // defer reads the store when the result is subscribed, not when getSelected is called, and
        // subscribeOn runs the read on scheduler. A stored -1 comes back as null and so yields
        // SelectedEmpty.
        return Observable.defer(() -> {
            Long selectedId = deviceStore.getSelected();
            Selected selected = selectedId == null
                    ? new SelectedEmpty() : new SelectedImpl(selectedId);
            return Observable.just(selected);
        }).subscribeOn(scheduler);
    }

    @Override
    public Observable<Boolean> setConnectionRecoveryEnabled(boolean enabled) {
        // The emitted boolean is commit's result, that is, whether the write reached storage.
        return Observable.defer(() -> Observable.just(deviceStore.setConnectionRecoveryEnabled(enabled)))
                .subscribeOn(scheduler);
    }

    @Override
    public Observable<Boolean> isConnectionRecoveryEnabled() {
        return Observable.defer(() -> Observable.just(deviceStore.isConnectionRecoveryEnabled()))
                .subscribeOn(scheduler);
    }

    @Override
    public Observable<Boolean> observeUpdating() {
        return deviceLooper.observeUpdating();
    }

    @Override
    public void onAuthenticated() {
        SLog.w(TAG, "[onAuthorized] no args");
        start();
    }

    @Override
    public void onUnauthenticated() {
        SLog.w(TAG, "[onUnauthorized] no args");
        stop();
    }

    @Override
    public void start() {
        RxAsync.with(scheduler).run(() -> {
            // Time sync runs before the authorization check, so it happens even when start is
            // rejected.
            timeProvider.sync();

            if (!authorizationProvider.isAuthorized()) {
                SLog.w(TAG, "[start] rejected; not authenticated");
                return;
            }

            // A second start while running is ignored, so the looper and the app-data request are
            // not started twice.
            if (started) {
                SLog.w(TAG, "[start] already started");
                return;
            }
            started = true;
            // Paired with release in stopInternal; sendAppData adds its request right after this.
            subscriptions.init();

            Long selected = deviceStore.getSelected();
            SLog.d(TAG, "[start] selectedId: %s", selected);
            sendAppData();
            startInternal(selected);
        });
    }

    @Override
    public void select(Long selectedId) {
        // Saves the selection even when the session is not started; a session not started is
        // started (when authorized), and start picks the selection up. For a null id on a started
        // session the stored selection and the holder are cleared, and startInternal returns early.
        RxAsync.with(scheduler).run(() -> {
            deviceStore.setSelected(selectedId);
            if (!started) {
                SLog.w(TAG, "[select] session is not started; starting: %s", selectedId);
                start();
                return;
            }
            startInternal(selectedId);
        });
    }

    @Override
    public void activate(String address) {
        RxAsync.with(scheduler).run(() -> {
            if (!started) {
                SLog.w(TAG, "[activate] skip; session is not started: %s", address);
                return;
            }

            Device device = deviceHolder.getSelected();
            if (device == null) {
                SLog.w(TAG, "[activate] skip; selected is null");
                return;
            }

            // Any existing link for this address is removed first, so the address belongs only to
            // the selected device afterwards.
            daoManager.deviceDAO().removeLink(address);
            DeviceLink link = daoManager.deviceDAO().addLink(device.getId(), address);

            SLog.d(TAG, "[activate] address: %s", address);
            deviceHolder.setSelected(device.getId(), device, link);
            // Both managers stop before at most one starts. A device with neither W5 nor S6 ends
            // with no BLE manager running.
            w5DeviceManager.stop();
            deviceManager.stop();
            if (device.hasBleW5()) {
                w5DeviceManager.start(address);
            } else if (device.hasBleS6()) {
                deviceManager.start(address);
            }
        });
    }

    @Override
    public void deactivate(String address) {
        RxAsync.with(scheduler).run(() -> {
            if (!started) {
                SLog.w(TAG, "[deactivate] skip; session is not started: %s", address);
                return;
            }

            Device device = deviceHolder.getSelected();
            if (device == null) {
                SLog.w(TAG, "[deactivate] skip; selected is null");
                return;
            }

            Device activeDevice = daoManager.deviceDAO().findByMacAddress(address);
            if (activeDevice == null) {
                SLog.w(TAG, "[deactivate] skip; device not found: %s", address);
                return;
            }

            // The link is removed for whichever device owns the address, even when that device is
            // not selected. Only for the selected device are the holder's link and the BLE
            // managers reset.
            daoManager.deviceDAO().removeLink(activeDevice.getId());
            if (!device.getId().equals(activeDevice.getId())) {
                SLog.w(TAG, "[deactivate] skip; selectedId: %s, activeId: %s",
                        device.getId(), activeDevice.getId());
                return;
            }

            SLog.d(TAG, "[deactivate] address: %s", address);
            deviceHolder.setSelected(device.getId(), device, null);
            w5DeviceManager.stop();
            deviceManager.stop();
        });
    }

    @Override
    public void remove(Long deviceId) {
        RxAsync.with(scheduler).run(() -> {
            if (!started) {
                SLog.w(TAG, "[remove] skip; already stopped");
                return;
            }

            Device device = deviceHolder.getSelected();
            if (device == null || device.getId() == null) {
                SLog.w(TAG, "[remove] skip; invalid selected: %s", device);
                return;
            }

            // Only the currently selected device can be removed; for example, with 5 selected,
            // remove(9) does nothing.
            if (!device.getId().equals(deviceId)) {
                SLog.w(TAG, "[remove] skip; selectedId: %s, deviceId: %s",
                        device.getId(), deviceId);
                return;
            }

            SLog.i(TAG, "[remove] selected: %s", deviceId);
            // stopInternal clears started before the stored selection is reset and the DAO row
            // deleted, so a later select has to start the session again.
            stopInternal();
            deviceStore.setSelected(null);
            daoManager.deviceDAO().delete(deviceId);
        });
    }

    @Override
    public void stop() {
        RxAsync.with(scheduler).run(() -> {
            if (!started) {
                SLog.w(TAG, "[stop] skip; already stopped");
                return;
            }

            SLog.i(TAG, "[stop] no args");
            stopInternal();
        });
    }

    @Override
    public void merge(Device device) {
        RxAsync.with(scheduler).run(() -> {
            // Checks the holder's selected id instead of the started flag, and merges only a
            // device with exactly that id.
            if (device == null || device.getId() == null) {
                SLog.w(TAG, "[merge] skip; invalid device: %s", device);
                return;
            }

            Long selectedId = deviceHolder.getSelectedId();
            if (selectedId == null) {
                SLog.w(TAG, "[merge] skip; invalid selectedId: null");
                return;
            }

            if (!selectedId.equals(device.getId())) {
                SLog.w(TAG, "[merge] skip; different ids; selectedId: %s, deviceId: %s",
                        selectedId, device.getId());
                return;
            }

            SLog.d(TAG, "[merge] device: %s", device);
            deviceHolder.merge(device);
        });
    }

    private void startInternal(Long selectedId) {
        if (selectedId == null) {
            SLog.w(TAG, "[startInternal] rejected; selectedId is null");
            // Observers hear that no device is selected (an account with no cars waits for none).
            deviceHolder.clear();
            return;
        }

        // A stored selection with no DAO row is handed to remove. remove runs as its own task and
        // applies its own started and selected-id checks.
        Device device = daoManager.deviceDAO().get(selectedId);
        if (device == null) {
            remove(selectedId);
            return;
        }
        DeviceLink link = daoManager.deviceDAO().findLink(selectedId);
        SLog.w(TAG, "[startInternal] link: %s, device: %s", link, device);
        deviceHolder.setSelected(selectedId, device, link);
        // The looper starts for the id even without a link, so network updates arrive without BLE.
        // The BLE managers start only when the link has a MAC address.
        deviceLooper.start(selectedId);

        String address = null;
        if (link != null) {
            address = link.getMacAddress();
        }
        if (address == null) {
            return;
        }

        w5DeviceManager.stop();
        deviceManager.stop();
        if (device.hasBleW5()) {
            SLog.w(TAG, "[startInternal] start W5: %s", address);
            w5DeviceManager.start(address);
        } else if (device.hasBleS6()) {
            SLog.w(TAG, "[startInternal] start S6: %s", address);
            deviceManager.start(address);
        }
    }

    private void stopInternal() {
        subscriptions.release();
        // Clearing started here rather than in stop lets both stop and remove leave the session
        // ready for a new start.
        started = false;
        initializingObservable.onNext(null);
        standaloneObservable.onNext(false);
        deviceHolder.clear();
        deviceLooper.stop();
        w5DeviceManager.stop();
        deviceManager.stop();
    }

    private void handleStateW5(W5State state) {
        if (state instanceof W5StateUnpaired) {
            SLog.w(TAG, "[handleStateW5] unpaired: %s", state);
            deactivate(((W5StateUnpaired) state).getAddress());
        }
    }

    private void handleStateS6(State state) {
        if (state instanceof StateUnpaired) {
            SLog.w(TAG, "[handleStateS6] unpaired: %s", state);
            StateUnpaired stateUnpaired = (StateUnpaired) state;
            deactivate(stateUnpaired.getAddress());
        } else if (state instanceof StateReady) {
            // Logs the clock drift in whole minutes; for example, a phone clock 150000 ms ahead of
            // timeProvider logs 2, because toMinutes truncates. The device then gets the synced
            // time, not the local clock.
            long localTime = System.currentTimeMillis();
            long globalTime = timeProvider.now();
            long diff = TimeUnit.MILLISECONDS.toMinutes(localTime - globalTime);
            SLog.w(TAG, "[handleStateS6] diff: %s minutes\nlocalTime:  %s\nglobalTime: %s",
                    diff, new Date(localTime), new Date(globalTime));

            deviceManager.setTime(globalTime);
            deviceManager.requestStatus();
        }
    }

    private void enableStandalone() {
        // Emits only on a change, so observers do not receive a repeated true for every looper
        // error.
        if (!standaloneObservable.getValue()) {
            SLog.v(TAG, "[enableStandalone] no args");
            standaloneObservable.onNext(true);
        }
    }

    private void disableStandalone() {
        if (standaloneObservable.getValue()) {
            SLog.v(TAG, "[disableStandalone] no args");
            standaloneObservable.onNext(false);
        }
    }

    private void sendAppData() {
        String slid = slidStore.getUserToken();
        // Without a user token no request is made, and initializing does not emit from here.
        if (slid == null) {
            SLog.w(TAG, "[sendAppData] no userToken found");
            return;
        }

        AppData appData = appDataProvider.getAppData();
        // retry sits upstream of doOnSubscribe, so a retried attempt does not emit true again.
        // Holding the subscription under ID_SEND_APP_DATA lets stopInternal's release end it.
        Observable<SLIDResponse> observable = slnetClient.authSlid(new AuthData(slid, appData))
                .retry(RETRY_APP_DATA_COUNT)
                .observeOn(scheduler)
                .doOnSubscribe(() -> initializingObservable.onNext(true))
                .doOnUnsubscribe(() -> initializingObservable.onNext(false));
        subscriptions.add(ID_SEND_APP_DATA,
                observable.subscribe(
                        response -> SLog.d(TAG, "[sendAppData] completed: %s", response),
                        e -> SLog.e(TAG, "[sendAppData] failed: %s", e)));
    }

}
