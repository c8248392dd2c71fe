/*
 * Describes a GET for a device's OBD error list. The path is built once from the device id, there
 * is no body, and the reply is turned into an OBDErrorsResponse. The tag and start time are plain
 * mutable fields that the sending code sets and reads back.
 */
package ru.gardavex.backend.api.v1.device.obd;

import org.json.JSONObject;

import ru.gardavex.backend.api.SLRequest;
import ru.gardavex.backend.api.exception.SLResponseException;

public class OBDErrorsRequest implements SLRequest<OBDErrorsResponse> {

    private static final String PATH = "/json/v1/device/:device_id/obd_errors/";

    private static final String DEVICE_ID = ":device_id";

    private final String path;

    private final Long deviceId;

    private Object tag;
    private long startTime;

    public OBDErrorsRequest(Long deviceId) {
        this.deviceId = deviceId;
        // A null deviceId throws NullPointerException; id 7 gives /json/v1/device/7/obd_errors/
        // with the trailing slash kept.
        path = PATH.replace(DEVICE_ID, deviceId.toString());
    }

    @Override
    public boolean isStub() {
        return false;
    }

    @Override
    public Method getMethod() {
        return Method.GET;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public JSONObject getBody() {
        return null;
    }

    @Override
    public Priority getPriority() {
        // Returns no priority, unlike the set_param requests, which return HIGH.
        return null;
    }

    @Override
    public OBDErrorsResponse parseResponse(JSONObject body) throws SLResponseException {
        return new OBDErrorsResponse(body);
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    @Override
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public long getStartTime() {
        return startTime;
    }
}
