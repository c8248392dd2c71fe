/*
 * Implements the blocking device operations. Each method builds the same request objects the
 * callback-based implementation uses and runs them through the shared executor's executeSync on
 * the calling thread. Every method is a build-then-execute pair with no state of its own beyond
 * the executor. So any SLException from building or running a request goes straight to the caller.
 * Unlike the callback variant, getEvents catches nothing, and an error in building its request
 * leaves through the declared throws clause.
 */
package ru.gardavex.backend.api.device;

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
import ru.gardavex.backend.api.exception.SLException;
import ru.gardavex.backend.api.executor.SLRequestExecutor;
import ru.gardavex.backend.api.v2.auth.events.GetEventsRequest;
import ru.gardavex.backend.api.v2.auth.events.GetEventsResponse;

public class DeviceAPIImpl implements DeviceAPI {

    /**
     * The only field; the class adds nothing on top of the executor.
     */
    private final SLRequestExecutor connector;


    public DeviceAPIImpl(final SLRequestExecutor connector) {
        this.connector = connector;
    }

    /**
     * Blocks until the executor returns the parsed info or throws.
     */
    @Override
    public GetInfoResponse getInfo(final Long deviceId) throws SLException {
        final GetInfoRequest request = new GetInfoRequest(deviceId);
        return connector.executeSync(request);
    }

    /**
     * Sends the name and deviceTel value in one request, with no checks at this layer.
     */
    @Override
    public ChangeInfoResponse changeInfo(final Long deviceId, final String deviceName, final String deviceTel)
            throws SLException {
        final ChangeInfoRequest request = new ChangeInfoRequest(deviceId, deviceName, deviceTel);
        return connector.executeSync(request);
    }

    /**
     * Position has its own request and response pair, separate from info and state.
     */
    @Override
    public GetPositionResponse getPosition(final Long deviceId) throws SLException {
        final GetPositionRequest request = new GetPositionRequest(deviceId);
        return connector.executeSync(request);
    }

    @Override
    public GetStateResponse getState(final Long deviceId) throws SLException {
        final GetStateRequest request = new GetStateRequest(deviceId);
        return connector.executeSync(request);
    }

    /**
     * One call changes exactly one named parameter to the given integer.
     */
    @Override
    public ChangeStateParamResponse changeStateParam(final Long deviceId, final String paramName,
            final Integer paramValue) throws SLException {
        final ChangeStateParamRequest request = new ChangeStateParamRequest(deviceId, paramName, paramValue);
        return connector.executeSync(request);
    }

    /**
     * Advanced state uses its own request and response, separate from getState.
     */
    @Override
    public GetAdvancedStateResponse getAdvancedState(final Long deviceId) throws SLException {
        final GetAdvancedStateRequest request = new GetAdvancedStateRequest(deviceId);
        return connector.executeSync(request);
    }

    /**
     * GetEventsRequest's constructor may throw while the range is set up. Unlike the callback
     * variant, that error reaches the caller here instead of being caught.
     */
    @Override
    public GetEventsResponse getEvents(final Long deviceId, final Long beginDate, final Long endDate)
            throws SLException {
        final GetEventsRequest request = new GetEventsRequest(deviceId, beginDate, endDate);
        return connector.executeSync(request);
    }

    @Override
    public PushConfigResponse getPushConfig(final Long deviceId) throws SLException {
        final GetPushConfigRequest request = new GetPushConfigRequest(deviceId);
        return connector.executeSync(request);
    }

    /**
     * Sends the full PushConfig and returns the same response type that getPushConfig uses.
     */
    @Override
    public PushConfigResponse changePushConfig(final Long deviceId, final PushConfig pushConfig) throws SLException {
        final ChangePushConfigRequest request = new ChangePushConfigRequest(deviceId, pushConfig);
        return connector.executeSync(request);
    }

    @Override
    public GetSettingsResponse getSettings(final Long deviceId) throws SLException {
        final GetSettingsRequest request = new GetSettingsRequest(deviceId);
        return connector.executeSync(request);
    }

    /**
     * Settings changes each send one model object, and remote-start settings and shock-sensor
     * settings use separate request types.
     */
    @Override
    public RemoteSettingsResponse changeRemoteSettings(final Long deviceId, final RemoteStart remoteStart)
            throws SLException {
        final RemoteSettingsRequest request = new RemoteSettingsRequest(deviceId, remoteStart);
        return connector.executeSync(request);
    }

    @Override
    public SensorSettingsResponse changeSensorSettings(final Long deviceId, final ShockSens shockSens)
            throws SLException {
        final SensorSettingsRequest request = new SensorSettingsRequest(deviceId, shockSens);
        return connector.executeSync(request);
    }
}
