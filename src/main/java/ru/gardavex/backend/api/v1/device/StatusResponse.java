package ru.gardavex.backend.api.v1.device;

import org.json.JSONObject;

import ru.gardavex.backend.api.SLResponse;
import ru.gardavex.backend.api.exception.SLResponseException;

/**
 * Answer to a set_param request: the status text of the request sent to the device.
 */
public class StatusResponse extends SLResponse {

    private static final String STATUS = "status";

    private String status;

    public StatusResponse(JSONObject json) throws SLResponseException {
        super(json);
        status = json != null ? json.optString(STATUS, null) : null;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "StatusResponse{status='" + status + "'}";
    }
}
