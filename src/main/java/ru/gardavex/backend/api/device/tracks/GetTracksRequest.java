/*
 * Builds a POST request for track data of chosen slices of one device. Each Data entry names a
 * slice id, the version the caller has and the version it needs. The constructor turns the entries
 * into a "slices" array in the body and fixes the path. The getters return those stored values,
 * and parseResponse turns the reply into a GetTracksResponse.
 */
package ru.gardavex.backend.api.device.tracks;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.gardavex.backend.api.SLRequest;
import ru.gardavex.backend.api.exception.SLResponseException;
import ru.gardavex.logger.Log;

public class GetTracksRequest implements SLRequest<GetTracksResponse> {

    private static final String PATH = "/json/device/:device_id/tracks";
    private static final String DEVICE_ID = ":device_id";
    private static final String SLICES = "slices";
    private static final String ID = "id";
    private static final String HAVE_VERSION = "have_version";
    private static final String NEED_VERSION = "need_version";
    private final JSONObject body;
    private final String path;
    private long startTime;
    private Object tag;

    /**
     * One slice entry of the request. createBody reads its fields, and the shown code never
     * changes them after construction.
     */
    public static class Data {
        Long sliceId;
        Integer haveVersion;
        Integer needVersion;

        public Data(Long sliceId, Integer haveVersion, Integer needVersion) {
            this.sliceId = sliceId;
            this.haveVersion = haveVersion;
            this.needVersion = needVersion;
        }
    }

    /**
     * Convenience form for a single slice, which is wrapped in a one-element list.
     */
    public GetTracksRequest(Long deviceId, Data data) {
        List<Data> dataList = new ArrayList<Data>();
        dataList.add(data);
        // deviceId must not be null. Device 7 gives "/json/device/7/tracks".
        this.path = PATH.replace(DEVICE_ID, deviceId.toString());
        this.body = createBody(dataList);
    }

    public GetTracksRequest(Long deviceId, List<Data> dataList) {
        this.path = PATH.replace(DEVICE_ID, deviceId.toString());
        this.body = createBody(dataList);
    }

    /**
     * The body has the shape {"slices":[{"id":..,"have_version":..,"need_version":..}]}, and a
     * null list gives an empty array. JSONObject.put drops a key whose value is null, so a null
     * version is simply absent from its entry. A JSONException is logged and the object built so
     * far is returned.
     */
    private JSONObject createBody(List<Data> dataList) {
        JSONObject result = new JSONObject();
        JSONArray jsonDataArray = new JSONArray();
        try {

            if (dataList != null) {
                for (Data data : dataList) {
                    JSONObject jsonData = new JSONObject();
                    jsonData.put(ID, data.sliceId);
                    jsonData.put(HAVE_VERSION, data.haveVersion);
                    jsonData.put(NEED_VERSION, data.needVersion);
                    jsonDataArray.put(jsonData);
                }
            }
            result.put(SLICES, jsonDataArray);
        } catch (JSONException ignore) {
            Log.e(ignore);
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
    public GetTracksResponse parseResponse(JSONObject response) throws SLResponseException {
        return new GetTracksResponse(response);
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
