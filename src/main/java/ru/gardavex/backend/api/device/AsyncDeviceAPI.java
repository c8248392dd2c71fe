/*
 * Declares callback-based operations on one device, each picked by device id. Some read the device
 * record, info, position, state, advanced state, events in a date range, push config or settings.
 * Others change the info, one state parameter, the push config, or the remote-start and
 * shock-sensor settings. Results and failures reach the caller through the supplied callback
 * rather than a return value.
 */
package ru.gardavex.backend.api.device;

import ru.gardavex.backend.api.Callback;
import ru.gardavex.backend.api.device.get.GetDeviceResponse;
import ru.gardavex.backend.api.device.info.ChangeInfoResponse;
import ru.gardavex.backend.api.device.info.GetInfoResponse;
import ru.gardavex.backend.api.device.position.GetPositionResponse;
import ru.gardavex.backend.api.device.push.PushConfigResponse;
import ru.gardavex.backend.api.device.push.model.PushConfig;
import ru.gardavex.backend.api.device.settings.GetSettingsResponse;
import ru.gardavex.backend.api.device.settings.RemoteSettingsResponse;
import ru.gardavex.backend.api.device.settings.SensorSettingsResponse;
import ru.gardavex.backend.api.device.settings.model.RemoteStart;
import ru.gardavex.backend.api.device.settings.model.ShockSens;
import ru.gardavex.backend.api.device.state.ChangeStateParamResponse;
import ru.gardavex.backend.api.device.state.GetAdvancedStateResponse;
import ru.gardavex.backend.api.device.state.GetStateResponse;
import ru.gardavex.backend.api.v2.auth.events.GetEventsResponse;

public interface AsyncDeviceAPI {

    void getDevice(Long deviceId, Callback<GetDeviceResponse> callback);

    void getInfo(Long deviceId, Callback<GetInfoResponse> callback);

    /**
     * Sends the new name and deviceTel value for the device in one request.
     */
    void changeInfo(Long deviceId, String deviceName, String deviceTel, Callback<ChangeInfoResponse> callback);

    void getPosition(Long deviceId, Callback<GetPositionResponse> callback);

    void getState(Long deviceId, Callback<GetStateResponse> callback);

    /**
     * Changes one named state parameter to an integer value per call.
     */
    void changeStateParam(Long deviceId, String paramName, Integer paramValue, Callback<ChangeStateParamResponse> callback);

    void getAdvancedState(Long deviceId, Callback<GetAdvancedStateResponse> callback);

    /**
     * beginDate and endDate bound the events; the implementation reports an error in building this
     * request through the callback.
     */
    void getEvents(Long deviceId, Long beginDate, Long endDate, Callback<GetEventsResponse> callback);

    void getPushConfig(Long deviceId, Callback<PushConfigResponse> callback);

    /**
     * Shares its response type with getPushConfig.
     */
    void changePushConfig(Long deviceId, PushConfig pushConfig, Callback<PushConfigResponse> callback);

    void getSettings(Long deviceId, Callback<GetSettingsResponse> callback);

    /**
     * Remote-start and shock-sensor settings change through separate calls, each carrying its own
     * model object.
     */
    void changeRemoteSettings(Long deviceId, RemoteStart remoteStart, Callback<RemoteSettingsResponse> callback);

    void changeSensorSettings(final Long deviceId, final ShockSens shockSens, Callback<SensorSettingsResponse> callback);

}
