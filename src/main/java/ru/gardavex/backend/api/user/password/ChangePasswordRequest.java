/*
 * Describes a POST to the password recovery confirmation path, carrying a key and a new password
 * in a JSON body built once in the constructor. The reply is wrapped in a plain SLResponse, and no
 * extra fields are read from it.
 */
package ru.gardavex.backend.api.user.password;

import org.json.JSONException;
import org.json.JSONObject;

import ru.gardavex.backend.api.SLRequest;
import ru.gardavex.backend.api.SLResponse;
import ru.gardavex.backend.api.exception.SLResponseException;
import ru.gardavex.logger.Log;

@Deprecated
public class ChangePasswordRequest implements SLRequest<SLResponse> {

    private static final String PATH = "/json/user.pwd_rec_confirm";

    private long startTime;
    private final String key;
    private final String password;
    private final JSONObject body;

    public ChangePasswordRequest(String key, String password) {
        this.key = key;
        this.password = password;
        this.body = createBody();
    }

    /**
     * A JSONException is only logged and the object built so far is returned; a null key or
     * password leaves that field out, because JSONObject.put removes a key when given a null
     * value.
     */
    private JSONObject createBody() {

        final JSONObject result = new JSONObject();
        try {
            result.put("key", key);
            result.put("password", password);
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
        return PATH;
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

    /**
     * Only stored here and handed back by getStartTime; this class reads it nowhere else.
     */
    @Override
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public long getStartTime() {
        return startTime;
    }
}
