/*
 * Builds a GET for a single device parameter, CNTERR, and reads the reply into an
 * OBDParamErrorResponse. The path is fixed at construction. The request has no body and no
 * priority, and keeps a caller-set tag and start time.
 */
package ru.gardavex.backend.api.v1.device.obd;

import org.json.JSONObject;

import ru.gardavex.backend.api.SLRequest;
import ru.gardavex.backend.api.exception.SLRequestException;
import ru.gardavex.backend.api.exception.SLResponseException;

public class OBDParamErrorRequest implements SLRequest<OBDParamErrorResponse> {


    private static final String PATH = "/json/v1/device/:device_id/param/CNTERR";

    private static final String DEVICE_ID = ":device_id";

    private final String path;

    private final Long deviceId;

    private Object tag;
    private long startTime;

    /**
     * The declared SLRequestException is checked, so callers must catch or declare it; a null
     * deviceId fails with NullPointerException.
     */
    public OBDParamErrorRequest(Long deviceId) throws SLRequestException {
        this.deviceId = deviceId;
        // Id 12 gives /json/v1/device/12/param/CNTERR.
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
        // Null priority, as in the other GET requests here.
        return null;
    }

    @Override
    public OBDParamErrorResponse parseResponse(JSONObject body) throws SLResponseException {
        return new OBDParamErrorResponse(body);
    }

    @Override
    public void setTag(Object tag) {
        this.tag = tag;
    }

    @Override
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
