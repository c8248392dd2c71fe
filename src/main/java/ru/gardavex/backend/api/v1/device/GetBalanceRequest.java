/*
 * Asks a device for its balance by posting a set_param body whose type is getbalance with no
 * value, and parses the reply as a StatusResponse.
 */
package ru.gardavex.backend.api.v1.device;

import org.json.JSONObject;

import ru.gardavex.backend.api.exception.SLResponseException;

public class GetBalanceRequest extends AbstractSetParamRequest<StatusResponse> {

    public final static String GETBALANCE ="getbalance";

    public GetBalanceRequest(Long deviceId) {
        super(deviceId, GETBALANCE, null);
    }

    @Override
    public StatusResponse parseResponse(JSONObject json) throws SLResponseException {
        return new StatusResponse(json);
    }
}
