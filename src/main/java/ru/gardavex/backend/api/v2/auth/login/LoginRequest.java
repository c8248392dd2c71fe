/*
 * Builds the POST login request, either from credentials and app data or from a ready-made JSON
 * body, and parses the reply into a LoginResponse. The body is fixed at construction, and the tag
 * and start time are the only mutable state, set by the sender. The request asks for IMMEDIATE
 * priority.
 */
package ru.gardavex.backend.api.v2.auth.login;

import org.json.JSONException;
import org.json.JSONObject;

import ru.gardavex.backend.api.SLRequest;
import ru.gardavex.backend.api.exception.SLResponseException;
import ru.gardavex.backend.api.v2.auth.login.model.AppData;
import ru.gardavex.logger.Log;

@Deprecated
public class LoginRequest implements SLRequest<LoginResponse> {

    public static final String PATH = "/json/v2/auth.login";

    private final JSONObject body;
    private long startTime;
    private Object tag;

    public LoginRequest(String username, String password, AppData appData) {
        this.body = createBody(username, password, appData);
    }

    /**
     * The given body is used as is, with no check of its keys.
     */
    public LoginRequest(JSONObject body) {
        this.body = body;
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
    public LoginResponse parseResponse(JSONObject response) throws SLResponseException {
        return new LoginResponse(response);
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

    private JSONObject createBody(String userName, String password, AppData appData) {
        JSONObject body = new JSONObject();
        try {
            body.put("username", userName);
            body.put("password", password);
            // appData must be non-null; its toJSON result is nested under the app.version key.
            body.put("app.version", appData.toJSON());
        } catch (JSONException e) {
            // A JSONException is logged, not thrown, so the request may go out holding only the
            // keys that were put before the failure.
            Log.e(e);
        }

        return body;
    }
}
