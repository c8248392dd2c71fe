/*
 * Builds the POST request that asks for a device's events within a time window, and turns the
 * server's reply into a GetEventsResponse. The constructor fixes the path and JSON body once,
 * converting both bounds from milliseconds to seconds. The getters then hand these prebuilt values
 * to the code that sends SLRequest objects, which may record a start time through setStartTime.
 */
package ru.gardavex.backend.api.v2.auth.events;

import org.json.JSONException;
import org.json.JSONObject;

import ru.gardavex.backend.api.SLRequest;
import ru.gardavex.backend.api.exception.SLRequestException;
import ru.gardavex.backend.api.exception.SLResponseException;

public class GetEventsRequest implements SLRequest<GetEventsResponse> {

    private static final String PATH = "/json/v2/device/:device_id/events";
    /**
     * Placeholder in PATH that is replaced by the device id, so device 42 gives the path
     * /json/v2/device/42/events.
     */
    private static final String DEVICE_ID = ":device_id";

    public static final String PERIOD_START = "period_start";
    public static final String PERIOD_END = "period_end";

    private final String path;
    private final JSONObject body;
    private long startTime;

    private final Long deviceId;
    private final Long periodStart;
    private final Long periodEnd;

    /**
     * @param periodStart period start in milliseconds, sent in seconds.
     * @param periodEnd period end in milliseconds, sent in seconds.
     */
    public GetEventsRequest(Long deviceId, Long periodStart, Long periodEnd) throws SLRequestException {
        try {
            this.deviceId = deviceId;
            // Integer division truncates, so 1999 ms becomes 1 s. All three arguments must be
            // non-null because they are unboxed or dereferenced here.
            this.periodStart = periodStart / 1000;
            this.periodEnd = periodEnd  / 1000;
            path = PATH.replace(DEVICE_ID, deviceId.toString());
            // Only createBody can raise JSONException here; it is wrapped so callers deal with a
            // single request exception type.
            body = createBody();
        } catch (JSONException e) {
            throw new SLRequestException(e);
        }
    }

    private JSONObject createBody() throws JSONException {
        JSONObject result = new JSONObject();
        result.put(PERIOD_START, this.periodStart);
        result.put(PERIOD_END, this.periodEnd);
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
    public GetEventsResponse parseResponse(JSONObject response) throws SLResponseException {
        return new GetEventsResponse(response);
    }

    @Override
    public void setTag(Object tag) {

    }

    @Override
    public Object getTag() {
        return null;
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
