/*
 * Describes a POST that registers a token for one user, sending the token with the OS type, serial
 * number and Android ID. The per-user path and the JSON body are both computed once in the
 * constructor, so every field but startTime is fixed after construction, and the reply is a plain
 * SLResponse.
 */
package ru.gardavex.backend.api.user.token;

import org.json.JSONException;
import org.json.JSONObject;

import ru.gardavex.backend.api.SLRequest;
import ru.gardavex.backend.api.SLResponse;
import ru.gardavex.backend.api.exception.SLResponseException;
import ru.gardavex.logger.Log;

public class AddTokenRequest implements SLRequest<SLResponse> {

    /**
     * Placeholder inside PATH that the constructor replaces with the user id.
     */
    private static final String USER_ID = ":user_id";
    private static final String PATH = "/json/user/" + USER_ID +"/add_token";

    private long startTime;
    private final Long userId;
    private final String token;
    private final String osType;
    private final String serialNumber;
    private final String androidId;

    private final String path;
    private final JSONObject body;

    public AddTokenRequest(Long userId, String token, String osType, String serialNumber, String androidId) {
        this.userId = userId;
        this.token = token;
        this.osType = osType;
        this.serialNumber = serialNumber;
        this.androidId = androidId;

        // For userId 42 this gives /json/user/42/add_token; a null userId throws
        // NullPointerException here, before the body is built.
        this.path = PATH.replace(USER_ID, userId.toString());
        this.body = createBody();
    }

    /**
     * Uses the keys token, os_type, ser_num and android_id; a JSONException is logged, not thrown,
     * and a null value leaves its key out.
     */
    private JSONObject createBody() {

        final JSONObject result = new JSONObject();
        try {
            result.put("token", token);
            result.put("os_type", osType);
            result.put("ser_num", serialNumber);
            result.put("android_id", androidId);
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
    public void setTag(Object tag) {}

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
