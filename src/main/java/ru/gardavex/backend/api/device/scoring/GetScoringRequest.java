/*
 * Describes a POST call that asks the backend for a device's driving score for one day. The
 * constructor puts the device id into the path and builds the single-key JSON body once, and
 * getPath and getBody return those same objects. parseResponse turns the reply into a
 * GetScoringResponse. Tag and start time are per-request slots used through the SLRequest
 * interface.
 */
package ru.gardavex.backend.api.device.scoring;

import org.json.JSONException;
import org.json.JSONObject;

import ru.gardavex.backend.api.SLRequest;
import ru.gardavex.backend.api.exception.SLResponseException;
import ru.gardavex.logger.Log;

public class GetScoringRequest implements SLRequest<GetScoringResponse> {
    private static final String PATH = "/json/v2/device/:device_id/driving_score";
    private static final String DAY = "day";
    private static final String DEVICE_ID = ":device_id";
    private final Long deviceId;
    private final Long day;
    private final String path;
    private final JSONObject body;
    private Object tag;
    private long startTime;

    public GetScoringRequest(Long deviceId, Long day) {
        this.deviceId = deviceId;
        this.day = day;
        // deviceId must be non-null because its toString is called; device 7 gives
        // /json/v2/device/7/driving_score.
        this.path = PATH.replace(DEVICE_ID, deviceId.toString());
        this.body = createBody();
    }

    private JSONObject createBody() {
        JSONObject result = new JSONObject();
        try {
            // Under org.json rules a null day removes the key and leaves an empty body; a failed
            // put is only logged.
            result.put(DAY, this.day);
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
    public GetScoringResponse parseResponse(JSONObject response) throws SLResponseException {
        return new GetScoringResponse(response);
    }

    @Override
    public void setTag(Object tag) {
        this.tag = tag;
    }

    @Override
    public Object getTag() {
        return this.tag;
    }

    @Override
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public long getStartTime() {
        return this.startTime;
    }
}
