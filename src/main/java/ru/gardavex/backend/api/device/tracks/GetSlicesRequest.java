/*
 * Builds a POST request for a device's slices within a date range, listing the slices the caller
 * already holds by id and version. The constructor fixes the path and builds the JSON body once.
 * The SLRequest getters then return those stored values, and parseResponse turns the reply into a
 * GetSlicesResponse. Tag and start time are plain slots that the caller sets and reads back.
 */
package ru.gardavex.backend.api.device.tracks;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.gardavex.backend.api.SLRequest;
import ru.gardavex.backend.api.device.tracks.model.Slice;
import ru.gardavex.backend.api.exception.SLResponseException;
import ru.gardavex.backend.api.util.GreenwichDateUtil;
import ru.gardavex.logger.Log;

public class GetSlicesRequest implements SLRequest<GetSlicesResponse> {

    /**
     * The ":device_id" placeholder is replaced with the device id, so device 42 gives
     * "/json/device/42/slices".
     */
    private static final String PATH = "/json/device/:device_id/slices";
    private static final String DEVICE_ID = ":device_id";
    private static final String BEGIN_DATE = "begin_date";
    private static final String END_DATE = "end_date";
    private static final String HAVE_SLICES = "have_slices";
    private static final String DIFF_MODE = "diff_mode";
    private final JSONObject body;
    private final String path;
    private long startTime;
    private Object tag;

    /**
     * Same request with no known slices, so have_slices goes out as an empty array.
     */
    public GetSlicesRequest(Long deviceId, Date beginDate, Date endDate) {

        this(deviceId, beginDate, endDate, null);
    }

    public GetSlicesRequest(Long deviceId, Date beginDate, Date endDate, List<Slice> haveSlices) {
        // deviceId must not be null, because its toString fills the placeholder.
        this.path = PATH.replace(DEVICE_ID, deviceId.toString());
        this.body = createBody(beginDate, endDate, haveSlices);
    }

    /**
     * The body holds begin_date and end_date in the API date format, the have_slices list and
     * diff_mode set to "off". A JSONException is logged and the partly filled object is still
     * returned.
     */
    private JSONObject createBody(Date beginDate, Date endDate, List<Slice> haveSlices) {
        JSONObject result = new JSONObject();
        try {
            result.put(BEGIN_DATE, GreenwichDateUtil.formatAPIDate(beginDate));
            result.put(END_DATE, GreenwichDateUtil.formatAPIDate(endDate));
            result.put(HAVE_SLICES, toJSONArray(haveSlices));
            result.put(DIFF_MODE, "off");
        } catch (JSONException ignore) {
            Log.e(ignore);
        }
        return result;
    }

    /**
     * Each known slice is sent without its nodes, as id and version only. A null list gives an
     * empty array.
     */
    private JSONArray toJSONArray(List<Slice> haveSlices) throws JSONException {
        JSONArray result = new JSONArray();
        if (haveSlices != null) {
            for (Slice slice : haveSlices) {
                JSONObject jsonSlice = slice.toJSONExcludeNodes();
                // A slice with neither id nor version serializes to an empty object and is left
                // out.
                if (jsonSlice.length() > 0) {
                    result.put(jsonSlice);
                }
            }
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
        return Priority.LOW;
    }

    @Override
    public GetSlicesResponse parseResponse(JSONObject response) throws SLResponseException {
        return new GetSlicesResponse(response);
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
