/*
 * Builds the POST request that registers a device for a user. The constructor puts the user id
 * into the path template and builds a JSON body holding only the device fields that are non-null.
 * Both are fixed after construction and reach the executor through getPath and getBody. The reply
 * is wrapped as a plain SLResponse.
 */
package ru.gardavex.backend.api.user.device;

import org.json.JSONException;
import org.json.JSONObject;

import ru.gardavex.backend.api.SLRequest;
import ru.gardavex.backend.api.SLResponse;
import ru.gardavex.backend.api.exception.SLResponseException;
import ru.gardavex.logger.Log;

/**
 * Добавление устройства.
 */
public class AddDeviceRequest implements SLRequest<SLResponse> {

    /**
     * Template path whose ':user_id' is replaced in the constructor; for example, userId 42 gives
     * /json/user/42/add_device.
     */
    private final static String PATH = "/json/user/:user_id/add_device";
    private final static String USER_ID = ":user_id";

    /**
     * These fields are not read after construction, because path and body already hold their
     * values.
     */
    private final Long userId;
    private final String name;
    private final String tel;
    private final String type;
    private final String imei;
    private final Integer key;

    private final String path;

    private long startTime;

    private final JSONObject body;

    public AddDeviceRequest(Long userId, String name, String tel, String type, String imei, Integer key) {
        this.userId = userId;
        this.name = name;
        this.tel = tel;
        this.type = type;
        this.imei = imei;
        this.key = key;
        // userId must be non-null, since calling toString() on null throws NullPointerException.
        this.path = PATH.replace(USER_ID, userId.toString());
        this.body = createBody(name, tel, type, imei, key);
    }

    private JSONObject createBody(String name, String tel, String type, String imei, Integer key) {
        final JSONObject result = new JSONObject();
        try {
            // A null field is left out rather than sent, so the server sees only the values
            // supplied. key is an Integer and is stored as a JSON number.
            if (name != null) {
                result.put("name", name);
            }
            if (tel != null) {
                result.put("tel", tel);
            }
            if (type != null) {
                result.put("type", type);
            }
            if (imei != null) {
                result.put("imei", imei);
            }
            if (key != null) {
                result.put("key", key);
            }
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
    public SLResponse parseResponse(JSONObject response) throws SLResponseException {
        return new SLResponse(response);
    }

    @Override
    public void setTag(Object tag) {
    }

    @Override
    public Object getTag() {
        return null;
    }

    @Override
    public long getStartTime() {
        return startTime;
    }

    @Override
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
