/*
 * Builds a GET request for one device's settings. The constructor fills the device id into the
 * path template once. It has no body, and `parseResponse` turns the reply JSON into a
 * `GetSettingsResponse`. The tag and start time are plain fields, stored and read back unchanged
 * for whoever runs the request.
 */
package ru.gardavex.backend.api.device.settings;

import org.json.JSONObject;

import ru.gardavex.backend.api.SLRequest;
import ru.gardavex.backend.api.exception.SLResponseException;

public class GetSettingsRequest implements SLRequest<GetSettingsResponse> {
    private static final String DEVICE_ID = ":device_id";
    private static final String PATH = "/json/device/:device_id/settings";
    private final Long deviceId;
    private final String path;
    private long startTime;
    private Object tag;

    public GetSettingsRequest(Long deviceId) {
        this.deviceId = deviceId;
        // `deviceId` must not be null, since `toString()` would throw here. Every `:device_id`
        // occurrence is replaced, so id 42 gives "/json/device/42/settings".
        this.path = PATH.replace(DEVICE_ID, deviceId.toString());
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
        return this.path;
    }

    @Override
    public JSONObject getBody() {
        return null;
    }

    @Override
    public Priority getPriority() {
        return null;
    }

    @Override
    public GetSettingsResponse parseResponse(JSONObject response) throws SLResponseException {
        // Any parse failure surfaces as the `SLResponseException` thrown by the response
        // constructor.
        return new GetSettingsResponse(response);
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
