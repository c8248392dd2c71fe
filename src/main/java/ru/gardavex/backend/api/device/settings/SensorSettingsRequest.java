/*
 * Builds a POST request that sends a `ShockSens`'s non-null fields to the device's shock_sens
 * settings path. The path and body are fixed in the constructor, so later changes to the passed
 * object are not sent. The reply is parsed into a `SensorSettingsResponse`.
 */
package ru.gardavex.backend.api.device.settings;

import org.json.JSONException;
import org.json.JSONObject;

import ru.gardavex.backend.api.SLRequest;
import ru.gardavex.backend.api.device.settings.model.ShockSens;
import ru.gardavex.backend.api.exception.SLResponseException;
import ru.gardavex.logger.Log;

public class SensorSettingsRequest implements SLRequest<SensorSettingsResponse> {
    private static final String DEVICE_ID = ":device_id";
    private static final String PATH = "/json/device/:device_id/settings/shock_sens";
    private final JSONObject body;
    private final Long deviceId;
    private final String path;
    private final ShockSens shockSens;
    private long startTime;
    private Object tag;

    public SensorSettingsRequest(Long deviceId, ShockSens shockSens) {
        this.deviceId = deviceId;
        this.shockSens = shockSens;
        // `deviceId` must not be null. Id 7 gives "/json/device/7/settings/shock_sens".
        this.path = PATH.replace(DEVICE_ID, deviceId.toString());
        this.body = createBody(shockSens);
    }

    /**
     * A `JSONException` is logged and replaced by an empty JSON object. The body is then never
     * null here, unlike in `RemoteSettingsRequest`. A null `shockSens` still throws
     * `NullPointerException` from the constructor.
     */
    private JSONObject createBody(ShockSens shockSens) {
        JSONObject body;
        try {
            body = shockSens.toJSON();
        } catch (JSONException e) {
            Log.e(e);
            body = new JSONObject();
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
    public SensorSettingsResponse parseResponse(JSONObject response) throws SLResponseException {
        return new SensorSettingsResponse(response);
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
