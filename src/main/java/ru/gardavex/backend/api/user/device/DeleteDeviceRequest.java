/*
 * Builds the POST request that removes a device from a user. The user id goes into the path at
 * construction, and the device id, turned into a string, is the only body field. Unlike the other
 * user requests here, this one keeps a tag set by the caller.
 */
package ru.gardavex.backend.api.user.device;

import org.json.JSONException;
import org.json.JSONObject;

import ru.gardavex.backend.api.SLRequest;
import ru.gardavex.backend.api.SLResponse;
import ru.gardavex.backend.api.exception.SLResponseException;
import ru.gardavex.logger.Log;

/**
 * Удаление устройства.
 */
public class DeleteDeviceRequest implements SLRequest<SLResponse> {

    private final static String PATH = "/json/user/:user_id/del_device";
    private final static String USER_ID = ":user_id";

    private final Long userId;
    /**
     * Stored as a string, so device 7 is sent in device_id as "7" rather than as a number.
     */
    private final String deviceId;

    private final String path;

    /**
     * Opaque value that is stored by setTag and returned by getTag.
     */
    private Object tag;

    private long startTime;

    private final JSONObject body;

    public DeleteDeviceRequest(Long userId, Long deviceId) {
        this.userId = userId;
        this.deviceId = deviceId != null? deviceId.toString() : null;
        this.path = PATH.replace(USER_ID, userId.toString());
        this.body = createBody();
    }

    private JSONObject createBody() {
        final JSONObject result = new JSONObject();
        try {
            // A null deviceId leaves the body empty, so {} is posted.
            if (deviceId != null) {
                result.put("device_id", deviceId);
            }
        } catch (JSONException e) {
            Log.e(e);
        }
        return result;

    }

    @Override
    public boolean isStub() {
        return false;
    }

    @Override
    public Method getMethod() {
        return Method.POST;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public JSONObject getBody() {
        return body;
    }

    @Override
    public Priority getPriority() {
        return null;
    }

    @Override
    public SLResponse parseResponse(JSONObject response) throws SLResponseException {
        return new SLResponse(response);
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
    public long getStartTime() {
        return startTime;
    }

    @Override
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
