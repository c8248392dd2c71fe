/*
 * Describes a GET for a device's OBD parameters, with an OBDParamResponse as the parsed result.
 * The path is built from the device id in the constructor. Body and priority are null, and the tag
 * and start time are stored for the sending code.
 */
package ru.gardavex.backend.api.v1.device.obd;

import org.json.JSONObject;

import ru.gardavex.backend.api.SLRequest;
import ru.gardavex.backend.api.exception.SLResponseException;

public class OBDParamRequest implements SLRequest<OBDParamResponse> {

    private static final String PATH = "/json/v1/device/:device_id/obd_params/";

    private static final String DEVICE_ID = ":device_id";

    private final String path;

    private final Long deviceId;

    private Object tag;
    private long startTime;

    public OBDParamRequest(Long deviceId) {
        this.deviceId = deviceId;
        // deviceId must not be null; id 3 yields /json/v1/device/3/obd_params/.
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
        // A GET sends only the path, so there is no body.
        return null;
    }

    @Override
    public Priority getPriority() {
        return null;
    }

    @Override
    public OBDParamResponse parseResponse(JSONObject body) throws SLResponseException {
        return new OBDParamResponse(body);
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
