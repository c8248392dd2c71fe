/*
 * Implements the callback-based device operations. Each method builds the matching request object
 * from its arguments and hands it, with the callback, to the one shared request executor, then
 * returns at once. Only getEvents guards the building of its request: an SLRequestException there
 * is caught and passed to the callback's onFailure instead of being thrown, if a callback was
 * given. Delivery of success or failure after submission is left entirely to the executor.
 */
package ru.gardavex.backend.api.device;

import ru.gardavex.backend.api.Callback;
import ru.gardavex.backend.api.device.get.GetDeviceRequest;
import ru.gardavex.backend.api.device.get.GetDeviceResponse;
import ru.gardavex.backend.api.device.info.ChangeInfoRequest;
import ru.gardavex.backend.api.device.info.ChangeInfoResponse;
import ru.gardavex.backend.api.device.info.GetInfoRequest;
import ru.gardavex.backend.api.device.info.GetInfoResponse;
import ru.gardavex.backend.api.device.position.GetPositionRequest;
import ru.gardavex.backend.api.device.position.GetPositionResponse;
import ru.gardavex.backend.api.device.push.ChangePushConfigRequest;
import ru.gardavex.backend.api.device.push.GetPushConfigRequest;
import ru.gardavex.backend.api.device.push.PushConfigResponse;
import ru.gardavex.backend.api.device.push.model.PushConfig;
import ru.gardavex.backend.api.device.settings.GetSettingsRequest;
import ru.gardavex.backend.api.device.settings.GetSettingsResponse;
import ru.gardavex.backend.api.device.settings.RemoteSettingsRequest;
import ru.gardavex.backend.api.device.settings.RemoteSettingsResponse;
import ru.gardavex.backend.api.device.settings.SensorSettingsRequest;
import ru.gardavex.backend.api.device.settings.SensorSettingsResponse;
import ru.gardavex.backend.api.device.settings.model.RemoteStart;
import ru.gardavex.backend.api.device.settings.model.ShockSens;
import ru.gardavex.backend.api.device.state.ChangeStateParamRequest;
import ru.gardavex.backend.api.device.state.ChangeStateParamResponse;
import ru.gardavex.backend.api.device.state.GetAdvancedStateRequest;
import ru.gardavex.backend.api.device.state.GetAdvancedStateResponse;
import ru.gardavex.backend.api.device.state.GetStateRequest;
import ru.gardavex.backend.api.device.state.GetStateResponse;
import ru.gardavex.backend.api.exception.SLRequestException;
import ru.gardavex.backend.api.executor.SLRequestExecutor;
import ru.gardavex.backend.api.v2.auth.events.GetEventsRequest;
import ru.gardavex.backend.api.v2.auth.events.GetEventsResponse;

public class AsyncDeviceAPIImpl implements AsyncDeviceAPI {

    /**
     * Single executor for every request from this instance, set once in the constructor.
     */
    private final SLRequestExecutor connector;


    public AsyncDeviceAPIImpl(final SLRequestExecutor connector) {
        this.connector = connector;
    }

    /**
     * Neither this method nor any other here checks deviceId; whatever validation exists is left
     * to the request classes.
     */
    @Override
    public void getDevice(Long deviceId, Callback<GetDeviceResponse> callback) {
        final GetDeviceRequest request = new GetDeviceRequest(deviceId);
        connector.executeAsync(request, callback);
    }

    @Override
    public void getInfo(Long deviceId, Callback<GetInfoResponse> callback) {
        final GetInfoRequest request = new GetInfoRequest(deviceId);
        connector.executeAsync(request, callback);
    }

    /**
     * Puts the name and deviceTel value into one request, with no checks at this layer.
     */
    @Override
    public void changeInfo(final Long deviceId, final String deviceName, final String deviceTel,
            final Callback<ChangeInfoResponse> callback) {
        final ChangeInfoRequest request = new ChangeInfoRequest(deviceId, deviceName, deviceTel);
        connector.executeAsync(request, callback);
    }

    /**
     * Position has its own request and response pair, separate from info and state.
     */
    @Override
    public void getPosition(final Long deviceId, Callback<GetPositionResponse> callback) {
        final GetPositionRequest request = new GetPositionRequest(deviceId);
        connector.executeAsync(request, callback);
    }

    @Override
    public void getState(Long deviceId, Callback<GetStateResponse> callback) {
        final GetStateRequest request = new GetStateRequest(deviceId);
        connector.executeAsync(request, callback);
    }

    /**
     * Builds one request carrying the parameter name and its new integer value, so each call
     * changes a single parameter.
     */
    @Override
    public void changeStateParam(final Long deviceId, final String paramName, final Integer paramValue,
            final Callback<ChangeStateParamResponse> callback) {
        final ChangeStateParamRequest request = new ChangeStateParamRequest(deviceId, paramName, paramValue);
        connector.executeAsync(request, callback);
    }

    /**
     * Advanced state uses its own request and response, separate from getState.
     */
    @Override
    public void getAdvancedState(final Long deviceId, final Callback<GetAdvancedStateResponse> callback) {
        final GetAdvancedStateRequest request = new GetAdvancedStateRequest(deviceId);
        connector.executeAsync(request, callback);
    }

    @Override
    public void getEvents(final Long deviceId, final Long beginDate, final Long endDate,
            final Callback<GetEventsResponse> callback) {

        // Building the events request can throw SLRequestException. Catching it here delivers that
        // error through the callback, like an execution failure, so callers of this callback-only
        // method need not also catch a thrown exception.
        try {
            final GetEventsRequest request = new GetEventsRequest(deviceId, beginDate, endDate);
            connector.executeAsync(request, callback);
        } catch (SLRequestException e) {
            processFailure(e, callback);
        }
    }

    @Override
    public void getPushConfig(final Long deviceId, final Callback<PushConfigResponse> callback) {
        final GetPushConfigRequest request = new GetPushConfigRequest(deviceId);
        connector.executeAsync(request, callback);
    }

    /**
     * Sends the whole PushConfig object and uses the same response type as getPushConfig.
     */
    @Override
    public void changePushConfig(final Long deviceId, final PushConfig pushConfig,
            final Callback<PushConfigResponse> callback) {
        final ChangePushConfigRequest request = new ChangePushConfigRequest(deviceId, pushConfig);
        connector.executeAsync(request, callback);
    }

    @Override
    public void getSettings(Long deviceId, Callback<GetSettingsResponse> callback) {
        final GetSettingsRequest request = new GetSettingsRequest(deviceId);
        connector.executeAsync(request, callback);
    }

    /**
     * Each settings change sends one model object; remote-start settings and shock-sensor settings
     * go through separate request types.
     */
    @Override
    public void changeRemoteSettings(final Long deviceId, final RemoteStart remoteStart,
            final Callback<RemoteSettingsResponse> callback) {
        final RemoteSettingsRequest request = new RemoteSettingsRequest(deviceId, remoteStart);
        connector.executeAsync(request, callback);
    }

    @Override
    public void changeSensorSettings(final Long deviceId, final ShockSens shockSens,
            final Callback<SensorSettingsResponse> callback) {
        final SensorSettingsRequest request = new SensorSettingsRequest(deviceId, shockSens);
        connector.executeAsync(request, callback);
    }

    /**
     * Passes a request-building error to the callback. With a null callback the error is dropped,
     * because there is no one to notify.
     */
    private void processFailure(SLRequestException e, Callback<?> callback) {
        if (null != callback) {
            callback.onFailure(e);
        }
    }
}
