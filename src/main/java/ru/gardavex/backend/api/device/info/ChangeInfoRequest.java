/*
 * Describes a POST to the device info endpoint that changes a device's name and phone number. The
 * path and JSON body are fixed once, at construction. The sender reads method, path and body
 * through the SLRequest methods and passes the reply JSON to parseResponse, which turns it into a
 * ChangeInfoResponse. Tag and start time are plain slots the sender may set and read back.
 */
package ru.gardavex.backend.api.device.info;

import org.json.JSONException;
import org.json.JSONObject;

import ru.gardavex.backend.api.SLRequest;
import ru.gardavex.backend.api.exception.SLResponseException;
import ru.gardavex.logger.Log;

public class ChangeInfoRequest implements SLRequest<ChangeInfoResponse> {

    /**
     * Body keys for the two editable fields; they match the name and tel keys that DeviceInfo
     * reads.
     */
    public static final String NAME = "name";
    public static final String TEL = "tel";

    /**
     * The GET in GetInfoRequest uses the same path; the placeholder is replaced by the device id,
     * so id 42 gives "/json/device/42/info".
     */
    private static final String PATH = "/json/device/:device_id/info";
    private static final String DEVICE_ID = ":device_id";

    private final Long deviceId;
    private final String name;
    private final String tel;

    private final JSONObject body;
    private final String path;
    private Object tag;
    private long startTime;


    /**
     * deviceId must not be null, because toString on it would throw NullPointerException; a null
     * name or tel means that field is not sent.
     */
    public ChangeInfoRequest(Long deviceId, final String name, final String tel) {
        this.deviceId = deviceId;
        this.name = name;
        this.tel = tel;

        this.path = PATH.replace(DEVICE_ID, deviceId.toString());

        // Built once here, so getBody returns the same object on every call.
        this.body = createBody();
    }

    /**
     * Adds only non-null fields, so with both null the body is an empty object; a JSONException is
     * logged and that key left out rather than failing construction.
     */
    private JSONObject createBody() {
        JSONObject result = new JSONObject();
        if (name != null) {
            try {
                result.put(NAME, name);
            } catch (JSONException e) {
                Log.e(e);
            }
        }

        if (tel != null) {
            try {
                result.put(TEL, tel);
            } catch (JSONException e) {
                Log.e(e);
            }
        }

        return result;
    }

    @Override
    public boolean isStub() {
        return false;
    }

    @Override
    public SLRequest.Method getMethod() {
        return SLRequest.Method.POST;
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
    public SLRequest.Priority getPriority() {
        return null;
    }

    @Override
    public ChangeInfoResponse parseResponse(JSONObject response) throws SLResponseException {
        return new ChangeInfoResponse(response);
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
