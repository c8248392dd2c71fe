/*
 * Sends any named parameter with an optional integer value to a device through the set_param
 * endpoint, reading the reply into a SetParamResponse.
 */
package ru.gardavex.backend.api.v1.device;

import org.json.JSONObject;

import ru.gardavex.backend.api.exception.SLResponseException;

public class SetParamRequest extends AbstractSetParamRequest<SetParamResponse> {

    public SetParamRequest(Long deviceId, String paramName, Integer paramValue) {
        super(deviceId, paramName, paramValue);
    }

    @Override
    public SetParamResponse parseResponse(JSONObject body) throws SLResponseException {
        return new SetParamResponse(body);
    }
}
