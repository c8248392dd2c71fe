package ru.gardavex.slnet.api.v1.device;

import com.google.gson.annotations.SerializedName;

import ru.gardavex.slnet.api.SLResponse;

/**
 * Answer to a set_param request: the status text of the request sent to the device.
 */
public class StatusResponse extends SLResponse {

    @SerializedName("status")
    private String status;

    public StatusResponse() {
    }

    public StatusResponse(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "StatusResponse{status='" + status + "'}";
    }
}
