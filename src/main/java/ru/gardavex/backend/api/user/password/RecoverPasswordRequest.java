/*
 * Describes a POST to the password recovery path with a JSON body holding only the username, built
 * once in the constructor. The reply is parsed into RecoverPasswordResponse, which reads a
 * username field back from it.
 */
package ru.gardavex.backend.api.user.password;

import org.json.JSONException;
import org.json.JSONObject;

import ru.gardavex.backend.api.SLRequest;
import ru.gardavex.backend.api.exception.SLResponseException;
import ru.gardavex.logger.Log;

@Deprecated
public class RecoverPasswordRequest implements SLRequest<RecoverPasswordResponse> {

    private static final String PATH = "/json/user.pwd_recovery";

    private long startTime;
    private final String username;
    private final JSONObject body;

    public RecoverPasswordRequest(String username) {
        this.username = username;
        this.body = createBody();
    }

    /**
     * As in the other requests, a JSONException is logged rather than thrown, so the request still
     * carries whatever body was built.
     */
    private JSONObject createBody() {

        final JSONObject result = new JSONObject();
        try {
            result.put("username", username);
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
    public RecoverPasswordResponse parseResponse(JSONObject response) throws SLResponseException {
        return new RecoverPasswordResponse(response);
    }

    /**
     * The tag passed in is discarded and getTag always returns null, so no tag is kept on this
     * request.
     */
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
