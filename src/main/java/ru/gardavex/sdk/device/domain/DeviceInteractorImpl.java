/*
 * Connected-vehicle device operations sit on top of a Session, a local DAO, a key-value cache and
 * the remote SlnetClient API. Most reads are cache-first or local-first observables followed by a
 * server request that refreshes the local copy. Most writes send the change to the server and only
 * then update the DAO, cache or Session, so a failed request leaves local state untouched.
 * Time-limited server commands (balance, info) keep their last-request time in DeviceStore.
 * Blocking or network work is moved onto the injected scheduler.
 */
package ru.gardavex.sdk.device.domain;

import android.util.LongSparseArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import ru.gardavex.ble.s6.DeviceManagerHid;
import ru.gardavex.ble.s6.model.State;
import ru.gardavex.ble.w5.W5DeviceManager;
import ru.gardavex.core.ArrayUtils;
import ru.gardavex.core.ObjectUtils;
import ru.gardavex.core.TimeProvider;
import ru.gardavex.core.cache.CacheStore;
import ru.gardavex.log.SLog;
import ru.gardavex.sdk.device.data.DeviceStore;
import ru.gardavex.sdk.device.domain.exception.NoDeviceSelectedException;
import ru.gardavex.sdk.settings.gen6.domain.Gen6SettingsInteractor;
import ru.gardavex.slnet.api.SlnetClient;
import ru.gardavex.slnet.api.device.controls.ControlDescription;
import ru.gardavex.slnet.api.device.controls.ControlsMap;
import ru.gardavex.slnet.api.device.controls.GetControlDescriptionsResponse;
import ru.gardavex.slnet.api.device.info.GetInfoResponse;
import ru.gardavex.slnet.api.device.push.PushConfig;
import ru.gardavex.slnet.api.device.push.PushConfigResponse;
import ru.gardavex.slnet.api.device.scoring.DayData;
import ru.gardavex.slnet.api.device.scoring.DrivingHistoryData;
import ru.gardavex.slnet.api.device.scoring.GetDrivingHistoryResponse;
import ru.gardavex.slnet.api.device.scoring.GetScoringResponse;
import ru.gardavex.slnet.api.device.settings.ShockSens;
import ru.gardavex.slnet.api.exception.SLResponseSecurityException;
import ru.gardavex.slnet.api.user.device.Data;
import ru.gardavex.slnet.api.user.device.DeviceId;
import ru.gardavex.slnet.api.user.userinfo.UserInfoResponse;
import ru.gardavex.slnet.api.v1.device.RequestData;
import ru.gardavex.slnet.api.v1.device.StatusResponse;
import ru.gardavex.slnet.api.v1.device.obd.OBDErrorsResponse;
import ru.gardavex.slnet.api.v1.device.obd.OBDParamResponse;
import ru.gardavex.slnet.api.v2.device.settings.GetSettingsResponse;
import ru.gardavex.slnet.api.v2.device.settings.RemoteSettingsResponse;
import ru.gardavex.slnet.api.v2.device.settings.RemoteStart;
import ru.gardavex.slnet.dao.SlnetDaoManager;
import ru.gardavex.slnet.model.device.Control;
import ru.gardavex.slnet.model.device.Device;
import ru.gardavex.slnet.model.device.DeviceLink;
import ru.gardavex.slnet.model.device.Selected;
import ru.gardavex.slnet.model.device.SelectedImpl;
import ru.gardavex.slnet.model.device.SharedDevice;
import ru.gardavex.slnet.model.devicedeprecated.Info;

import rx.Observable;
import rx.Scheduler;

public class DeviceInteractorImpl implements DeviceInteractor {

    /**
     * One minute in milliseconds (60000), the divisor that turns elapsed milliseconds into whole
     * minutes for TooEarlyException.
     */
    private final static int MIN_IN_MS = 1000 * 60;

    /**
     * Cooldown between two balance or info requests: 5 * 60000 = 300000 ms.
     */
    private final static int MIN_TIME_UPDATE_MS = 5 * MIN_IN_MS;

    /**
     * The same cooldown in minutes; restTimeMin is computed from this, so it must be changed
     * together with MIN_TIME_UPDATE_MS or the reported wait will not match the real limit.
     */
    private final static int MIN_UPDATE_TIME = 5;

    /**
     * Cache key prefix for control descriptions; keyControls appends the device id, so each device
     * has its own entry.
     */
    private final static String KEY_CONTROLS = "device_interactor_controls_";
    /**
     * Cache key prefix for remote-start settings, joined with the device id, e.g. id 42 gives the
     * prefix followed by "42".
     */
    private final static String KEY_REMOTE_START_ = "device_interactor_remote_start_";

    private final DeviceManagerHid deviceManager;
    private final W5DeviceManager w5DeviceManager;
    private final DeviceStore deviceStore;
    private final SlnetDaoManager daoManager;
    private final CacheStore cacheStore;
    private final TimeProvider timeProvider;
    private final SlnetClient slnetClient;
    private final Scheduler scheduler;
    private final Gen6SettingsInteractor settingsInteractor;
    private final Session session;


    /**
     * Only stores the collaborators; no subscription or I/O starts until a public method is
     * called.
     */
    public DeviceInteractorImpl(Gen6SettingsInteractor settingsInteractor,
                                TimeProvider timeProvider,
                                SlnetClient slnetClient,
                                Session session,
                                DeviceManagerHid deviceManager,
                                W5DeviceManager w5DeviceManager,
                                DeviceStore deviceStore,
                                SlnetDaoManager daoManager,
                                CacheStore cacheStore,
                                Scheduler scheduler) {
        this.settingsInteractor = settingsInteractor;
        this.timeProvider = timeProvider;
        this.slnetClient = slnetClient;
        this.session = session;
        this.deviceManager = deviceManager;
        this.w5DeviceManager = w5DeviceManager;
        this.deviceStore = deviceStore;
        this.daoManager = daoManager;
        this.cacheStore = cacheStore;
        this.scheduler = scheduler;
    }

    /**
     * The varargs ids filter which device the session must emit before the settings structure is
     * fetched. An empty array accepts the first non-null device; otherwise the device id must be
     * in the array. take(1) comes before the hasXmlCfg filter, so if the first matching device has
     * no XML config nothing is fetched and the stream completes rather than waiting for another
     * device. The subscription is fire-and-forget and only logs its outcome.
     */
    private void fetchSettings(Long... deviceId) {
        SLog.d("DeviceInteractor", "[fetchSettings] deviceId: %s", (Object) deviceId);

        observeDevice()
                .filter(ObjectUtils::nonNull)
                .filter(device -> deviceId.length == 0 || ArrayUtils.containsLoop(deviceId, device.getId()))
                .take(1)
                .filter(Device::hasXmlCfg)
                .observeOn(scheduler)
                .doOnNext(device -> settingsInteractor.fetchStructure(device.getId()))
                .subscribe(
                        device -> SLog.d("DeviceInteractor", "[fetchSettings] requested: %s", device.getId()),
                        throwable -> SLog.e("DeviceInteractor", "[fetchSettings] failed: %s", throwable),
                        () -> SLog.d("DeviceInteractor", "[fetchSettings] completed")
                );
    }

    @Override
    public Observable<List<String>> getLinked() {
        // Deferred so the selected id, the recovery flag and the link are read at subscription
        // time, not when the observable is built.
        return Observable.defer(() -> {
            final Long selected = deviceStore.getSelected();

            // With recovery disabled, or no selection or no usable link, the stream completes
            // empty instead of failing, so subscribers see no MAC address.
            if (!deviceStore.isConnectionRecoveryEnabled()) {
                SLog.w("DeviceInteractor", "[getLinked] skip; recovery disabled");
                return Observable.empty();
            }
            if (selected == null) {
                SLog.w("DeviceInteractor", "[getLinked] skip; no selected device");
                return Observable.empty();
            }

            final DeviceLink link = daoManager.deviceDAO().findLink(selected);

            // A link is usable only when both its device id and MAC address are set.
            if (link == null || link.getDeviceId() == null || link.getMacAddress() == null) {
                SLog.w("DeviceInteractor", "[getLinked] skip; no valid link: %s", link);
                return Observable.empty();
            }

            // Emits a one-element list holding the linked MAC address.
            return Observable.just(Collections.singletonList(link.getMacAddress()));
        })
                .subscribeOn(scheduler);
    }

    @Override
    public void startSession() {
        session.start();
        fetchSettings();
    }

    @Override
    public void stopSession() {
        session.stop();
    }

    @Override
    public void select(Long deviceId) {
        session.select(deviceId);
        fetchSettings(deviceId);
    }

    @Override
    public void activate(String deviceId) {
        session.activate(deviceId);
    }

    @Override
    public void deactivate(String deviceId) {
        session.deactivate(deviceId);
    }

    @Override
    public Observable<Boolean> observeUpdating() {
        return session.observeUpdating();
    }

    @Override
    public Observable<Selected> getSelected() {
        return session.getSelected();
    }

    @Override
    public Observable<SelectedImpl> getSelectedOrThrow() {
        // Fails with IllegalStateException for any emitted value that is not a SelectedImpl,
        // including null, so subscribers either get a usable selection or an error.
        return session.getSelected()
                .map(it -> {
                    if (!(it instanceof SelectedImpl)) {
                        throw new IllegalStateException("No selected found");
                    }
                    return ((SelectedImpl) it);
                });
    }

    @Override
    public Observable<Boolean> setConnectionRecoveryEnabled(boolean isEnabled) {
        return session.setConnectionRecoveryEnabled(isEnabled);
    }

    @Override
    public Observable<Boolean> isConnectionRecoveryEnabled() {
        return session.isConnectionRecoveryEnabled();
    }

    @Override
    public Observable<List<Device>> getDevices(Long userId) {
        SLog.d("DeviceInteractor", "[getDevices] no args");
        return Observable.concat(
                getLocalDevices(),
                getRemoteDevices(userId).flatMap(it -> getLocalDevices())
        ).subscribeOn(scheduler);
    }

    @Override
    public Observable<Boolean> observeStandalone() {
        return session.observeStandalone();
    }

    @Override
    public Observable<Device> observeDevice() {
        return session.observeDevice();
    }

    @Override
    public Observable<Device> observeDeviceOrThrowIfNull() {
        // Turns a null device from the session into NoDeviceSelectedException instead of passing
        // null downstream.
        return session.observeDevice().flatMap(this::throwIfNull);
    }

    @Override
    public Observable<Long> deleteDevice(Long userId, Long deviceId) {
        SLog.d("DeviceInteractor", "[deleteDevice] deviceId: %s", deviceId);

        return slnetClient.user()
                .deleteDevice(userId, new DeviceId(deviceId))
                .doOnNext(response -> daoManager.deviceDAO().delete(deviceId))
                .doOnNext(response -> session.remove(deviceId))
                .map(response -> deviceId);
    }

    @Override
    public Observable<Long> detachDevice(Long deviceId) {
        SLog.d("DeviceInteractor", "[detachDevice] deviceId: %s", deviceId);

        return slnetClient.device()
                .detachDevice(deviceId)
                .doOnNext(response -> daoManager.deviceDAO().delete(deviceId))
                .doOnNext(response -> session.remove(deviceId))
                .map(response -> deviceId);
    }

    /**
     * Reads the selected id when subscribed, so a selection change between building and
     * subscribing is respected.
     */
    private Observable<Device> obtain() {
        return Observable
                .defer(() -> {
                    final Long selected = deviceStore.getSelected();
                    return daoManager.deviceDAO().obtain(selected);
                })
                .subscribeOn(scheduler);
    }

    @Override
    public Observable<String> getBalance(Long deviceId) {
        return Observable
                .defer(() -> {
                    final long lastUpdate = deviceStore.getBalanceLastUpdate(deviceId);
                    final long spentTime = timeProvider.now() - lastUpdate;
                    if (lastUpdate > timeProvider.now() || spentTime > MIN_TIME_UPDATE_MS) {
                        return Observable.just(deviceId);
                    }
                    long restTimeMin = MIN_UPDATE_TIME - (spentTime / MIN_IN_MS);
                    return Observable.error(new DeviceInteractor.TooEarlyException(restTimeMin));
                })
                .flatMap(id -> slnetClient.device().request(deviceId, new RequestData("getbalance"))
                        .doOnNext(r -> deviceStore.setBalanceLastUpdate(deviceId, timeProvider.now()))
                )
                .filter(response -> response != null && response.getStatus() != null)
                .map(StatusResponse::getStatus);
    }

    @Override
    public Observable<String> updateInfo(Long deviceId) {
        SLog.i("DeviceInteractor", "[updateInfo] start");
        return Observable
                .defer(() -> {
                    final long lastUpdate = deviceStore.getInfoLastUpdate(deviceId);
                    final long spentTime = timeProvider.now() - lastUpdate;
                    if (lastUpdate > timeProvider.now() || spentTime > MIN_TIME_UPDATE_MS) {
                        return Observable.just(deviceId);
                    }
                    long restTimeMin = MIN_UPDATE_TIME - (spentTime / MIN_IN_MS);
                    return Observable.error(new DeviceInteractor.TooEarlyException(restTimeMin));
                })
                .flatMap(id -> slnetClient.device().request(deviceId, new RequestData("update_info"))
                        .doOnNext(r -> deviceStore.setInfoLastUpdate(deviceId, timeProvider.now()))
                )
                .filter(response -> response != null && response.getStatus() != null)
                .map(StatusResponse::getStatus);
    }

    @Override
    public Observable<List<ControlItem>> getControls(Long deviceId) {
        return daoManager.deviceDAO()
                .obtain(deviceId)
                .map(this::fromControls)
                .subscribeOn(scheduler);
    }

    @Override
    public Observable<List<ControlItem>> obtainControls(Long deviceId) {
        return daoManager.deviceDAO()
                .obtain(deviceId)
                .doOnSubscribe(() -> SLog.d("DeviceInteractor", "[obtainControls] deviceId: %s", deviceId))
                .flatMap(device -> {
                    if (device == null) {
                        return Observable.error(new IllegalArgumentException("Device not found: " + deviceId));
                    }
                    return getLocalControls(device)
                            .doOnNext(response -> SLog.d("DeviceInteractor", "[getLocalControls] succeed: %s", response))
                            .doOnError(throwable -> SLog.e("DeviceInteractor", "[getLocalControls] failed: %s", throwable))
                            .flatMap(response -> {
                                if (response == null) {
                                    return getRemoteControls(deviceId)
                                            .doOnNext(remoteResponse -> SLog.d("DeviceInteractor", "[getRemoteControls] succeed: %s", remoteResponse))
                                            .doOnError(throwable -> SLog.e("DeviceInteractor", "[getRemoteControls] failed: %s", throwable))
                                            ;
                                }

                                // Refresh runs independently of the returned stream; its result
                                // only reaches the cache, not this subscriber.
                                fetchRemoteControls(deviceId);

                                return Observable.just(response);
                            })
                            .map(response -> toControlItems(response, device));
                })
                .doOnNext(controls -> SLog.d("DeviceInteractor", "[obtainControls] succeed: %s", controls))
                .doOnError(throwable -> SLog.e("DeviceInteractor", "[obtainControls] failed: %s", throwable))
                .subscribeOn(scheduler)
                ;
    }

    /**
     * Uses the same per-device key that getRemoteControls writes to.
     */
    private Observable<GetControlDescriptionsResponse> getLocalControls(final Device device) {
        return cacheStore
                .obtain(keyControls(device.getId()), GetControlDescriptionsResponse.class);
    }

    /**
     * Fire-and-forget: errors are only logged and never reach obtainControls' subscriber.
     */
    private void fetchRemoteControls(final Long deviceId) {
        getRemoteControls(deviceId)
                .doOnSubscribe(() -> SLog.d("DeviceInteractor", "[fetchRemoteControls] deviceId: %s", deviceId))
                .observeOn(scheduler)
                .subscribe(
                        response -> SLog.d("DeviceInteractor", "[fetchRemoteControls] succeed: %s", response),
                        throwable -> SLog.e("DeviceInteractor", "[fetchRemoteControls] failed: %s", throwable)
                );
    }

    /**
     * Every successful response overwrites the cached entry for this device.
     */
    private Observable<GetControlDescriptionsResponse> getRemoteControls(final Long deviceId) {
        return slnetClient.device()
                .getControlDescriptions(deviceId)
                .observeOn(scheduler)
                .doOnNext(response -> cacheStore.put(keyControls(deviceId), response));
    }

    /**
     * A null id gives a null key instead of a key ending in "null".
     */
    private static String keyControls(final Long deviceId) {
        return deviceId == null ? null : KEY_CONTROLS + deviceId;
    }

    @Override
    public Observable<Info> saveInfo(Long deviceId, Info info) {
        return session.observeDevice()
                .take(1)
                .observeOn(scheduler)
                .flatMap(device -> slnetClient.device().setInfo(device.getId(), info)
                        .filter(response -> response != null && response.getInfo() != null)
                        .map(GetInfoResponse::getInfo)
                        .doOnNext(newInfo -> {
                            device.setAlias(newInfo.getName());
                            device.setPhone(newInfo.getTel());
                            session.merge(device);
                        }))
                .subscribeOn(scheduler);
    }

    @Override
    public Observable<GetSettingsResponse> loadSettings(Long deviceId) {
        return slnetClient.device()
                .getSettingsV2(deviceId)
                .subscribeOn(scheduler);
    }

    @Override
    public Observable<RemoteStart> loadRemoteStart(Long deviceId) {
        return getRemoteStartFromCache(deviceId)
                .filter(ObjectUtils::nonNull)
                .concatWith(getRemoteStartFromServer(deviceId));
    }

    private Observable<RemoteStart> getRemoteStartFromCache(Long deviceId) {
        final String key = KEY_REMOTE_START_ + deviceId;
        return cacheStore.obtain(key, RemoteStart.class)
                .subscribeOn(scheduler)
                .doOnNext(response -> SLog.v("DeviceInteractor", "[getRemoteStartFromCache] next: %s", response))
                .doOnError(throwable -> SLog.e("DeviceInteractor", "[getRemoteStartFromCache] failed: %s", throwable));
    }

    private Observable<RemoteStart> getRemoteStartFromServer(Long deviceId) {
        // Devices with hasRStartBattery use the v2 settings endpoint; others use the older
        // endpoint and convert its RemoteStart to the v2 type. Either result is written to the
        // cache under the same key that getRemoteStartFromCache reads.
        return session.observeDevice()
                .observeOn(scheduler)
                .take(1)
                .flatMap(device -> device.hasRStartBattery() ?
                        slnetClient.device()
                                .getSettingsV2(deviceId)
                                .observeOn(scheduler)
                                .map(GetSettingsResponse::getRemoteStart)
                        : slnetClient.device()
                        .getSettings(deviceId)
                        .observeOn(scheduler)
                        .map(ru.gardavex.slnet.api.device.settings.GetSettingsResponse::getRemoteStart)
                        .map(this::convertToV2))
                .doOnNext(response -> cacheStore.put(KEY_REMOTE_START_ + deviceId, response))
                .doOnNext(response -> SLog.v("DeviceInteractor", "[getRemoteStartFromServer] next: %s", response))
                .doOnError(throwable -> SLog.e("DeviceInteractor", "[getRemoteStartFromServer] failed: %s", throwable));
    }

    /**
     * Copies the older RemoteStart into the v2 type field by field; the flag comes from isExist
     * and is stored through setExists.
     */
    private RemoteStart convertToV2(ru.gardavex.slnet.api.device.settings.RemoteStart remoteStart) {
        final RemoteStart result = new RemoteStart();
        result.setClockStart(remoteStart.getClockStart());
        result.setExists(remoteStart.isExist());
        result.setWarmUp(remoteStart.getWarmUp());
        result.setPeriodStart(remoteStart.getPeriodStart());
        result.setTempStart(remoteStart.getTempStart());
        return result;
    }

    /**
     * Inverse of convertToV2 for sending to the older endpoint: the Boolean flag becomes 1 or 0,
     * and a null flag stays null instead of becoming 0.
     */
    private ru.gardavex.slnet.api.device.settings.RemoteStart convertToV0(RemoteStart remoteStart) {
        final ru.gardavex.slnet.api.device.settings.RemoteStart result = new ru.gardavex.slnet.api.device.settings.RemoteStart();
        result.setClockStart(remoteStart.getClockStart());
        result.setExist(remoteStart.getExists() == null ? null : (remoteStart.getExists() ? 1 : 0));
        result.setWarmUp(remoteStart.getWarmUp());
        result.setPeriodStart(remoteStart.getPeriodStart());
        result.setTempStart(remoteStart.getTempStart());
        return result;
    }

    @Override
    public Observable<ShockSens> loadSensors(Long deviceId) {
        return slnetClient.device()
                .getSettings(deviceId)
                .map(ru.gardavex.slnet.api.device.settings.GetSettingsResponse::getShockSens)
                .subscribeOn(scheduler);
    }

    @Override
    public Observable<PushConfig> loadPushConfig(Long deviceId) {
        return slnetClient.device()
                .getPushConfig(deviceId)
                .subscribeOn(scheduler);
    }

    @Override
    public Observable<RemoteStart> saveSettings(Long deviceId, RemoteStart remoteStart) {
        return session.observeDevice().observeOn(scheduler)
                .take(1)
                .flatMap(device -> device.hasRStartBattery() ?
                        slnetClient.device()
                                .setSettingsRemoteV2(deviceId, remoteStart)
                                .map(RemoteSettingsResponse::getRemoteStart)
                        : slnetClient.device()
                        .setSettingsRemote(deviceId, convertToV0(remoteStart))
                        .map(this::convertToV2)
                )
                .observeOn(scheduler);
    }

    @Override
    public Observable<ShockSens> saveSettings(Long deviceId, ShockSens shockSens) {
        return slnetClient.device()
                .setSettingsSensor(deviceId, shockSens)
                .subscribeOn(scheduler);
    }

    @Override
    public Observable<PushConfig> saveSettings(Long deviceId, PushConfig pushConfig) {
        return slnetClient.device()
                .setPushConfig(deviceId, pushConfig)
                .map(PushConfigResponse::getPushConfig)
                .subscribeOn(scheduler);
    }

    @Override
    public Observable<List<Control.Type>> saveControls(Long deviceId, final List<Control.Type> types) {
        final Map<String, String> controls = fromTypes(types);

        return session.observeDevice()
                .take(1)
                .observeOn(scheduler)
                .flatMap(device -> slnetClient.device().setControls(device.getId(), controls)
                        .map(response -> {
                            final ControlsMap controlsMap = ControlsMap.fromTypes(types);
                            device.setControls(controlsMap.getControls());
                            session.merge(device);
                            return types;
                        }))
                .subscribeOn(scheduler);
    }

    /**
     * HashMap keys are the position strings, so order is carried by the keys, not by map
     * iteration.
     */
    private static Map<String, String> fromTypes(final List<Control.Type> types) {
        final Map<String, String> controls = new HashMap<>();

        int index = 1;

        for (final Control.Type type : types) {
            controls.put(String.valueOf(index++), type.getName());
        }

        return controls;
    }

    @Override
    public Observable<State> register(String factoryNumber, String vehicleNumber) {
        return obtain()
                .flatMap(device -> Observable.error(new UnsupportedOperationException(String.format("[%s.register]",
                        "DeviceInteractor"))));
    }

    @Override
    public Observable<Boolean> requestPositionUpdate(final Long userId) {
        return obtain()
                .flatMap(device -> slnetClient
                        .device()
                        .updatePosition(device.getId(), new Data("update_position", 0))
                )
                .doOnNext(response -> SLog.d("DeviceInteractor", "[requestPositionUpdate] %s: %s",
                        response.getCode(), response.getCodeString()))
                .doOnError(error -> SLog.d("DeviceInteractor", "[requestPositionUpdate] failed: %s", error))
                .map(it -> true)
                .onErrorReturn(it -> false);
    }

    @Override
    public Observable<GetScoringResponse> obtainScoring(Long deviceId, DayData dayData) {
        return slnetClient.device()
                .obtainScoring(deviceId, dayData)
                .observeOn(scheduler);
    }

    @Override
    public Observable<GetDrivingHistoryResponse> obtainDrivingHistory(Long deviceId, DrivingHistoryData drivingHistoryData) {
        return slnetClient
                .device()
                .obtainDrivingHistory(deviceId, drivingHistoryData)
                .observeOn(scheduler);
    }

    @Override
    public Observable<OBDParamResponse> obtainObdParams(Long deviceId) {
        return slnetClient.device()
                .getObdParams(deviceId)
                .observeOn(scheduler);
    }

    @Override
    public Observable<OBDErrorsResponse> obtainObdErrors(Long deviceId) {
        return slnetClient.device()
                .getObdErrors(deviceId)
                .observeOn(scheduler);
    }

    @Override
    public Observable<List<Device>> searchByName(String name) {
        return Observable
                .defer(() -> daoManager.deviceDAO().find(name))
                .subscribeOn(scheduler);
    }

    @Override
    public void onAuthorized() {
        session.onAuthenticated();
    }

    @Override
    public void onUnauthorized() {
        session.onUnauthenticated();
    }

    /**
     * A null response or an empty control list gives an empty, immutable list.
     */
    private List<ControlItem> toControlItems(GetControlDescriptionsResponse response, Device device) {
        if (response == null || response.getControls() == null || response.getControls().isEmpty()) {
            return Collections.emptyList();
        }
        return toControlItems(response.getControls(), device);
    }

    /**
     * Skips descriptions without a name and names that Control.Type.find does not recognise,
     * keeping server order for the rest. Each item's on and enabled flags are taken from the
     * device's current state through CommandHelper.
     */
    private ArrayList<ControlItem> toControlItems(List<ControlDescription> descriptions, Device device) {
        final ArrayList<ControlItem> result = new ArrayList<>();
        for (final ControlDescription description : descriptions) {
            if (description == null || description.getControlName() == null) {
                continue;
            }

            final Control.Type type = Control.Type.find(description.getControlName());
            if (type == null) {
                continue;
            }

            final ControlItem item = new ControlItem();

            item.title = description.getControlTitle();

            item.control = type;

            item.on = CommandHelper.isOn(item.control, device);

            item.enabled = CommandHelper.isEnabled(item.control, device);

            result.add(item);
        }
        return result;
    }

    /**
     * Null or empty controls give an immutable empty list; null entries are skipped, and item
     * titles are left unset.
     */
    private List<ControlItem> fromControls(final Device device) {
        if (device == null || device.getControls() == null || device.getControls().isEmpty()) {
            return Collections.emptyList();
        }

        final ArrayList<ControlItem> controlItems = new ArrayList<>();

        for (final Control control : device.getControls()) {
            if (control == null) {
                continue;
            }

            final ControlItem item = new ControlItem();

            item.control = control.getType();

            item.on = CommandHelper.isOn(control.getType(), device);

            item.enabled = CommandHelper.isEnabled(control.getType(), device);

            controlItems.add(item);
        }

        return controlItems;
    }

    private Observable<List<Device>> getLocalDevices() {
        // Deferred so each subscription reads the DAO again, which lets getDevices emit a fresh
        // list after the remote merge.
        return Observable
                .defer(() -> daoManager.deviceDAO().getAll())
                .doOnNext(devices -> SLog.d("DeviceInteractor", "[getLocalDevices] size: %s", devices.size()));
    }

    private Observable<List<Device>> getRemoteDevices(Long userId) {
        return Observable
                .defer(() -> {
                    if (userId == null) {
                        SLog.e("DeviceInteractor", "[getRemoteDevices] userId is null");
                        return Observable.empty();
                    }
                    return slnetClient
                            .user()
                            .userInfo(userId)
                            .observeOn(scheduler)
                            .map(this::mergeDevices)
                            .filter(ObjectUtils::nonNull)
                            .doOnNext(devices -> {
                                final Long selectedId = deviceStore.getSelected();
                                final int index = indexOf(selectedId, devices);
                                Device device = null;
                                if (index != NULL) {
                                    device = devices.get(index);
                                    // The list is modified in place, so mergeInTx receives the
                                    // remaining devices without the selected one.
                                    devices.remove(index);
                                    SLog.v("DeviceInteractor", "[getRemoteDevices] selected device[%s] removed at index %s: %s", selectedId, index, device == null ? null : device.getAlias());
                                    session.merge(device);
                                } else if (selectedId != null) {
                                    SLog.v("DeviceInteractor", "[getRemoteDevices] selectedId[%s] not found in remote Devices", selectedId);
                                    session.remove(selectedId);
                                }
                                daoManager.deviceDAO().mergeInTx(device, devices);
                                SLog.d("DeviceInteractor", "[getRemoteDevices] devices[%s]: %s", userId, devices.size());
                            })
                            .doOnError(throwable -> SLog.e("DeviceInteractor", "[getRemoteDevices] failed[%s]: %s", userId, throwable));
                });
    }

    /**
     * Combines own and shared devices keyed by id. Shared devices are added second, so on a
     * duplicate id the shared instance wins. LongSparseArray keeps keys sorted, so the result is
     * in ascending id order, e.g. own [7, 3] and shared [3] give ids [3, 7] with the shared 3. A
     * null response gives an empty list.
     */
    private List<Device> mergeDevices(UserInfoResponse userInfoResponse) {
        if (userInfoResponse == null) {
            return Collections.emptyList();
        }
        final List<Device> devices = userInfoResponse.getDevices();
        final LongSparseArray<Device> deviceById = new LongSparseArray<>();
        if (devices != null && devices.size() > 0) {
            for (final Device device : devices) {
                deviceById.put(device.getId(), device);
            }
        }
        final List<SharedDevice> sharedDevices = userInfoResponse.getSharedDevices();
        if (sharedDevices != null && sharedDevices.size() > 0) {
            for (final Device device : sharedDevices) {
                deviceById.put(device.getId(), device);
            }
        }
        final List<Device> result = new ArrayList<>(deviceById.size());
        for (int i = 0; i < deviceById.size(); i++) {
            result.add(deviceById.valueAt(i));
        }
        return result;
    }

    /**
     * Linear search for the first device with an equal id, skipping null devices and ids; returns
     * NULL (-1) when the id is null, the list is empty or nothing matches.
     */
    private int indexOf(Long id, List<Device> devices) {
        if (id == null || devices == null || devices.isEmpty()) {
            return NULL;
        }
        for (int i = 0; i < devices.size(); i++) {
            Device device = devices.get(i);
            if (device == null || device.getId() == null) {
                continue;
            }
            if (device.getId().equals(id)) {
                return i;
            }
        }
        return NULL;
    }

    /**
     * Sentinel index for "not found"; it cannot clash with a valid list position.
     */
    private static final int NULL = -1;

    /**
     * Security errors are passed through as errors; any other error yields a single emission after
     * a 3-second delay.
     */
    private Observable<Long> getTimerOrError(Throwable throwable) {
        return throwable instanceof SLResponseSecurityException
                ? Observable.error(throwable)
                : Observable.timer(3, TimeUnit.SECONDS);
    }

    private Observable<Device> throwIfNull(Device device) {
        if (device == null) {
            return Observable.error(new NoDeviceSelectedException("No device selected"));
        }
        return Observable.just(device);
    }

}
