/*
 * Triggers an update_info command on a device by posting a set_param body with type update_info
 * and no value; the reply is parsed as a StatusResponse.
 */
package ru.gardavex.backend.api.v1.device;

import org.json.JSONObject;

import ru.gardavex.backend.api.exception.SLResponseException;

public class UpdateInfoRequest extends AbstractSetParamRequest<StatusResponse> {

    public final static String UPDATE_INFO ="update_info";

    public UpdateInfoRequest(Long deviceId) {
        super(deviceId, UPDATE_INFO, null);
    }

    @Override
    public StatusResponse parseResponse(JSONObject json) throws SLResponseException {
        return new StatusResponse(json);
    }
}
