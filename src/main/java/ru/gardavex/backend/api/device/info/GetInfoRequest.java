/*
 * Describes a GET of one device's info at the same path ChangeInfoRequest uses, with no body. The
 * path is built once in the constructor, and parseResponse turns the reply into a GetInfoResponse.
 * Tag and start time are slots the sender may set and read back.
 */
package ru.gardavex.backend.api.device.info;

import org.json.JSONObject;

import ru.gardavex.backend.api.SLRequest;
import ru.gardavex.backend.api.exception.SLResponseException;

public class GetInfoRequest implements SLRequest<GetInfoResponse> {

    private static final String PATH = "/json/device/:device_id/info";
    private static final String DEVICE_ID = ":device_id";

    private final Long deviceId;
    private final String path;
    private Object tag;
    private long startTime;


    public GetInfoRequest(final Long deviceId) {
        this.deviceId = deviceId;
        // deviceId must not be null, because toString would throw; id 7 gives
        // "/json/device/7/info".
        this.path = PATH.replace(DEVICE_ID, deviceId.toString());
    }

    @Override
    public boolean isStub() {
        return false;
    }

    @Override
    public SLRequest.Method getMethod() {
        return SLRequest.Method.GET;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public JSONObject getBody() {
        // A GET carries no body, so null is returned here.
        return null;
    }

    @Override
    public SLRequest.Priority getPriority() {
        return null;
    }

    @Override
    public GetInfoResponse parseResponse(JSONObject response) throws SLResponseException {
        return new GetInfoResponse(response);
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
