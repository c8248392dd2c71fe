/*
 * Builds a POST request that sends a device's push notification settings to the same push_cfg path
 * that the GET request reads. The body is serialized once, in the constructor, into a new
 * JSONObject, so later changes to the PushConfig passed in don't reach this request's body. The
 * server's answer is parsed into the same PushConfigResponse type that a read uses.
 */
package ru.gardavex.backend.api.device.push;

import org.json.JSONException;
import org.json.JSONObject;

import ru.gardavex.backend.api.SLRequest;
import ru.gardavex.backend.api.device.push.model.PushConfig;
import ru.gardavex.backend.api.exception.SLResponseException;

public class ChangePushConfigRequest implements SLRequest<PushConfigResponse> {
    private static final String DEVICE_ID = ":device_id";
    private static final String PATH = "/json/device/" + DEVICE_ID + "/push_cfg";

    private final String path;
    private final PushConfig pushConfig;
    private final JSONObject body;
    private final Long deviceId;

    private Object tag;
    private long startTime;

    public ChangePushConfigRequest(Long deviceId, PushConfig pushConfig) {
        this.deviceId = deviceId;
        this.pushConfig = pushConfig;
        // The placeholder is swapped for the id, so 7 gives "/json/device/7/push_cfg". A null
        // deviceId or a null pushConfig throws NullPointerException in this constructor.
        path = PATH.replace(DEVICE_ID, deviceId.toString());
        body = createBody(pushConfig);
    }

    private JSONObject createBody(PushConfig pushConfig) {
        // If toJSON throws JSONException, this returns null and getBody then returns null.
        JSONObject result = null;

        try {
            result = pushConfig.toJSON();
        }
        catch (JSONException e) {
            // ignore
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
    public PushConfigResponse parseResponse(JSONObject result) throws SLResponseException {
        return new PushConfigResponse(result);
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
