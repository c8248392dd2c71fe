/*
 * Describes the deprecated login call: a POST to the login path whose JSON body carries the user
 * name, password and app version. The reply is parsed into a response that exposes the user id.
 * The request is not a stub and runs at immediate priority. The tag and start time are plain
 * fields that callers set and read through the request interface and that nothing in this class
 * uses.
 */
package ru.gardavex.backend.api.auth.login;

import org.json.JSONException;
import org.json.JSONObject;

import ru.gardavex.backend.api.SLRequest;
import ru.gardavex.backend.api.exception.SLResponseException;
import ru.gardavex.logger.Log;

@Deprecated
public class LoginRequest implements SLRequest<LoginResponse> {

    public static final String PATH = "/json/auth.login";
    private final JSONObject body;
    private Object tag;
    private long startTime;

    public LoginRequest(final String username, final String password, final String appVersion) {
        body = createBody(username, password, appVersion);
    }

    /**
     * Sends the given JSON unchanged, so the caller must supply the three login keys.
     */
    public LoginRequest(JSONObject body) {
        this.body = body;
    }

    @Override
    public Method getMethod() {
        return Method.POST;
    }

    @Override
    public LoginResponse parseResponse(final JSONObject response) throws SLResponseException {
        return new LoginResponse(response);
    }

    @Override
    public void setTag(final Object tag) {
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
        return Priority.IMMEDIATE;
    }

    @Override
    public boolean isStub() {
        return false;
    }

    /**
     * Fills the keys "username", "password" and "app.version". If a put throws JSONException, the
     * error is only logged and the partly filled body is still returned and sent.
     */
    private JSONObject createBody(final String username, final String password, final String appVersion) {
        final JSONObject result = new JSONObject();
        try {
            result.put("username", username);
            result.put("password", password);
            result.put("app.version", appVersion);
        } catch (JSONException e) {
            Log.e(e);
        }
        return result;
    }
}
