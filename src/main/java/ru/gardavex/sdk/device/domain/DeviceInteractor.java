package ru.gardavex.sdk.device.domain;

import java.util.List;

import ru.gardavex.ble.s6.model.State;
import ru.gardavex.slnet.api.device.push.PushConfig;
import ru.gardavex.slnet.api.device.scoring.DayData;
import ru.gardavex.slnet.api.device.scoring.DrivingHistoryData;
import ru.gardavex.slnet.api.device.scoring.GetDrivingHistoryResponse;
import ru.gardavex.slnet.api.device.scoring.GetScoringResponse;
import ru.gardavex.slnet.api.device.settings.ShockSens;
import ru.gardavex.slnet.api.v1.device.obd.OBDErrorsResponse;
import ru.gardavex.slnet.api.v1.device.obd.OBDParamResponse;
import ru.gardavex.slnet.api.v2.device.settings.GetSettingsResponse;
import ru.gardavex.slnet.api.v2.device.settings.RemoteStart;
import ru.gardavex.slnet.model.device.Control;
import ru.gardavex.slnet.model.device.Device;
import ru.gardavex.slnet.model.device.Selected;
import ru.gardavex.slnet.model.device.SelectedImpl;
import ru.gardavex.slnet.model.devicedeprecated.Info;

import rx.Observable;

/**
 * Device-level operations for the current user. Most results are delivered asynchronously as rx
 * Observables.
 */
public interface DeviceInteractor {

    /**
     * Interface fields are implicitly public static final, so every implementation shares this
     * tag.
     */
    String TAG = "DeviceInteractor";

    /**
     * Register session mediator
     */
    void onAuthorized();

    /**
     * Release session mediator
     */
    void onUnauthorized();

    /**
     * Prepare session for work
     */
    void activate(String source);

    /**
     * Hides current device, clear selected imei.
     */
    void deactivate(String source);

    /**
     * Notify controller about started session
     */
    void startSession();

    /**
     * Notify controller about stopped session
     */
    void stopSession();

    /**
     * Returns observable state standalone mode
     *
     * @return {@link rx.Observable<java.lang.Boolean>}
     */
    Observable<Boolean> observeStandalone();

    /**
     * Returns observable current device
     *
     * @return {@link rx.Observable}
     */
    Observable<Device> observeDevice();

    Observable<Device> observeDeviceOrThrowIfNull();

    /**
     * Update current device
     */
    void select(Long imei);

    /**
     * Returns imei of selected device and phone.
     *
     * @return {@link rx.Observable}
     */
    Observable<Selected> getSelected();

    /**
     * Unlike getSelected, this returns the concrete SelectedImpl type.
     */
    Observable<SelectedImpl> getSelectedOrThrow();

    /**
     * Send state of auto recovery
     */
    Observable<Boolean> setConnectionRecoveryEnabled(boolean enable);

    /**
     * Returns state of auto recovery
     */
    Observable<Boolean> isConnectionRecoveryEnabled();

    /**
     * Returns all devices related to user.
     *
     * @return {@link rx.Observable}
     */
    Observable<List<Device>> getDevices(Long imei);

    Observable<Long> deleteDevice(Long imei, Long serviceId);

    Observable<Long> detachDevice(Long imei);

    /**
     * Search by name
     *
     */
    Observable<List<Device>> searchByName(String name);

    Observable<String> getBalance(Long imei);

    Observable<String> updateInfo(Long imei);

    /**
     * Request device position update
     */
    Observable<Boolean> requestPositionUpdate(Long imei);

    /**
     * Returns observable updating state
     *
     * @return {@link rx.Observable<java.lang.Boolean>}
     */
    Observable<Boolean> observeUpdating();

    /**
     * Returns current device controls
     * side effect:
     * pass on  -> List<ControlItem>
     */
    Observable<List<ControlItem>> getControls(Long imei);

    /**
     * Load available controls from server
     * @param imei Device ID
     * @return Available controls
     */
    Observable<List<ControlItem>> obtainControls(Long imei);

    /**
     * Saves controls to server
     * @param imei Device ID
     * @return Saving result
     */
    Observable<List<Control.Type>> saveControls(Long imei, List<Control.Type> control);

    /**
     * Load OBD params
     *
     * @param imei DeviceID
     * @return OBD parameters
     */
    Observable<OBDParamResponse> obtainObdParams(Long imei);

    /**
     * Load scoring
     *
     * @param imei DeviceID
     * @param dayData Request params
     * @return Scoring result
     */
    Observable<GetScoringResponse> obtainScoring(Long imei, DayData dayData);

    /**
     * Load driving history
     *
     * @param imei DeviceID
     * @param dayData Request params
     * @return Navigation messages
     */
    Observable<GetDrivingHistoryResponse> obtainDrivingHistory(Long imei, DrivingHistoryData dayData);

    /**
     * Load OBD errors
     *
     * @param imei DeviceID
     * @return OBD errors
     */
    Observable<OBDErrorsResponse> obtainObdErrors(Long imei);

    /**
     * @return Selected imeis along with linked device imeis
     */
    Observable<List<String>> getLinked();

    /**
     * Loads the full settings response. The loaders and savers below deal with one settings
     * section each.
     */
    Observable<GetSettingsResponse> loadSettings(Long imei);

    Observable<RemoteStart> loadRemoteStart(Long imei);

    /**
     * saveSettings is overloaded by argument type, and the compiler picks the overload from the
     * static type. A bare null argument is ambiguous and needs a cast.
     */
    Observable<RemoteStart> saveSettings(Long imei, RemoteStart settings);

    Observable<ShockSens> loadSensors(Long imei);

    Observable<ShockSens> saveSettings(Long imei, ShockSens sensors);

    Observable<PushConfig> loadPushConfig(Long imei);

    Observable<PushConfig> saveSettings(Long imei, PushConfig config);

    /**
     * Saves device info of the devicedeprecated Info model, not one of the settings sections.
     */
    Observable<Info> saveInfo(Long imei, Info data);

    /**
     * Takes an id and an activation code. The result type is the BLE s6 State rather than a
     * Device.
     */
    Observable<State> register(String id, String activationCode);

    /**
     * Checked exception carrying a count of minutes. It is nested in an interface, so it is
     * implicitly public and static.
     */
    class TooEarlyException extends Exception {

        private final long minutes;

        /**
         * The value is stored as given, with no range check, so zero or negative counts pass
         * through.
         */
        public TooEarlyException(long minutes) {
            this.minutes = minutes;
        }

        public long getMinutes() {
            return minutes;
        }

    }

}
