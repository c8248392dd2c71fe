/*
 * Declares the blocking device operations. Each takes a device id and returns the parsed response
 * or throws SLException. It offers the same operations as the callback-based device interface,
 * except fetching the device record itself.
 */
package ru.gardavex.backend.api.device;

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
import ru.gardavex.backend.api.exception.SLException;
import ru.gardavex.backend.api.v2.auth.events.GetEventsResponse;

public interface DeviceAPI {

    GetInfoResponse getInfo(Long deviceId) throws SLException;

    /**
     * Sets the device name and deviceTel value in one call.
     */
    ChangeInfoResponse changeInfo(Long deviceId, String deviceName, String deviceTel) throws SLException;

    GetPositionResponse getPosition(Long deviceId) throws SLException;

    GetStateResponse getState(Long deviceId) throws SLException;

    /**
     * Sets one named state parameter to an integer value.
     */
    ChangeStateParamResponse changeStateParam(Long deviceId, String stateName, Integer value) throws SLException;

    GetAdvancedStateResponse getAdvancedState(Long deviceId) throws SLException;

    /**
     * beginDate and endDate bound the events requested.
     */
    GetEventsResponse getEvents(Long deviceId, Long beginDate, Long endDate) throws SLException;

    PushConfigResponse getPushConfig(Long deviceId) throws SLException;

    /**
     * Returns the same response type as getPushConfig.
     */
    PushConfigResponse changePushConfig(Long deviceId, PushConfig pushConfig) throws SLException;

    GetSettingsResponse getSettings(Long deviceId) throws SLException;

    /**
     * Remote-start and shock-sensor settings change through separate calls, each with its own
     * model object.
     */
    RemoteSettingsResponse changeRemoteSettings(Long deviceId, RemoteStart remoteStart) throws SLException;

    SensorSettingsResponse changeSensorSettings(Long deviceId, ShockSens shockSens) throws SLException;
}
