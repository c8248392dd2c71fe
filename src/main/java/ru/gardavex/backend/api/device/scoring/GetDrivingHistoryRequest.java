/*
 * Describes a POST call that asks the backend for a device's driving score history between two
 * times, grouped by day or by month. The constructor puts the device id into the path template and
 * builds the JSON body once, so getPath and getBody return the same prebuilt objects on every
 * call. parseResponse hands the reply JSON to GetDrivingHistoryResponse. Tag and start time are
 * plain per-request slots that are set and read through the SLRequest interface.
 */
package ru.gardavex.backend.api.device.scoring;

import org.json.JSONException;
import org.json.JSONObject;

import ru.gardavex.backend.api.SLRequest;
import ru.gardavex.backend.api.exception.SLResponseException;
import ru.gardavex.logger.Log;

public class GetDrivingHistoryRequest implements SLRequest<GetDrivingHistoryResponse> {
    /**
     * Allowed values for group_interval; each factory method below picks one of them.
     */
    public static final String INTERVAL_DAY = "day";
    public static final String INTERVAL_MONTH = "month";
    private static final String PATH = "/json/v2/device/:device_id/driving_score_history";
    private static final String BEGIN = "begin";
    private static final String END = "end";
    private static final String GROUP_INTERVAL = "group_interval";
    private static final String DEVICE_ID = ":device_id";
    private final Long deviceId;
    private final Long begin;
    private final Long end;
    private final String groupInterval;
    private final String path;
    private final JSONObject body;
    private Object tag;
    private long startTime;

    public static GetDrivingHistoryRequest createUsingMonth(Long deviceId, Long begin, Long end) {
        return new GetDrivingHistoryRequest(deviceId, begin, end, INTERVAL_MONTH);
    }

    public static GetDrivingHistoryRequest createUsingDay(Long deviceId, Long begin, Long end) {
        return new GetDrivingHistoryRequest(deviceId, begin, end, INTERVAL_DAY);
    }

    /**
     * deviceId must be non-null because its toString is used in the path; with deviceId 42 the
     * path becomes /json/v2/device/42/driving_score_history.
     */
    public GetDrivingHistoryRequest(Long deviceId, Long begin, Long end, String groupInterval) {
        this.deviceId = deviceId;
        this.begin = begin;
        this.end = end;
        this.groupInterval = groupInterval;
        this.path = PATH.replace(DEVICE_ID, deviceId.toString());
        this.body = createBody();
    }

    private JSONObject createBody() {
        JSONObject result = new JSONObject();
        try {
            // With org.json, putting a null value removes the key, so a null begin or end is left
            // out of the body rather than sent as null.
            result.put(BEGIN, this.begin);
            result.put(END, this.end);
            result.put(GROUP_INTERVAL, this.groupInterval);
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
    public GetDrivingHistoryResponse parseResponse(JSONObject response) throws SLResponseException {
        return new GetDrivingHistoryResponse(response);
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
