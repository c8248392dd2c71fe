/*
 * Builds a POST request that sends a `RemoteStart`'s non-null fields to the device's remote_start
 * settings path. The path and JSON body are both computed once in the constructor. Later setter
 * calls on the passed `RemoteStart` therefore don't change what is sent. The reply is parsed into
 * a `RemoteSettingsResponse`.
 */
package ru.gardavex.backend.api.device.settings;

import org.json.JSONException;
import org.json.JSONObject;

import ru.gardavex.backend.api.SLRequest;
import ru.gardavex.backend.api.device.settings.model.RemoteStart;
import ru.gardavex.backend.api.exception.SLResponseException;

public class RemoteSettingsRequest implements SLRequest<RemoteSettingsResponse> {
    private static final String DEVICE_ID = ":device_id";
    private static final String PATH = "/json/device/:device_id/settings/remote_start";
    private final JSONObject body;
    private final Long deviceId;
    private final String path;
    private final RemoteStart remoteStart;
    private long startTime;
    private Object tag;

    public RemoteSettingsRequest(Long deviceId, RemoteStart remoteStart) {
        this.deviceId = deviceId;
        this.remoteStart = remoteStart;
        // `deviceId` must not be null or `toString()` throws. Id 7 gives
        // "/json/device/7/settings/remote_start".
        this.path = PATH.replace(DEVICE_ID, deviceId.toString());
        // `toJSON` returns a new object, so the body is a snapshot of `remoteStart` at
        // construction time.
        this.body = createBody(remoteStart);
    }

    /**
     * If `toJSON` throws, the exception is dropped and `getBody` returns null. A null
     * `remoteStart` makes the call throw `NullPointerException` out of the constructor.
     */
    private JSONObject createBody(RemoteStart remoteStart) {
        JSONObject body = null;
        try {
            body = remoteStart.toJSON();
        } catch (JSONException e) {
        }
        return body;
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
        return this.path;
    }

    @Override
    public JSONObject getBody() {
        return this.body;
    }

    @Override
    public Priority getPriority() {
        return null;
    }

    @Override
    public RemoteSettingsResponse parseResponse(JSONObject response) throws SLResponseException {
        return new RemoteSettingsResponse(response);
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
    public void setStartTime(long time) {
        this.startTime = time;
    }

    @Override
    public long getStartTime() {
        return this.startTime;
    }
}
