/*
 * Describes a request posted to the stub path, whose JSON body holds one code value under the
 * "stub" key, and parses the reply into a plain confirm response. It reports itself as a stub with
 * immediate priority. Apart from the body, it holds only a tag and a start time, which callers set
 * and read through the request interface.
 */
package ru.gardavex.backend.api.auth.login;

import org.json.JSONException;
import org.json.JSONObject;

import ru.gardavex.backend.api.SLRequest;
import ru.gardavex.backend.api.exception.SLResponseException;
import ru.gardavex.logger.Log;

public class LoginConfirmRequest implements SLRequest<LoginConfirmResponse> {
    public static final String PATH = "/json/auth.stub";

    private final JSONObject body;
    private Object tag;
    private long startTime;

    public LoginConfirmRequest(final String smsCode) {
        body = createBody(smsCode);
    }

    /**
     * Uses the given JSON as the body unchanged and skips createBody, so the caller must supply
     * the "stub" key.
     */
    public LoginConfirmRequest(JSONObject body) {
        this.body = body;
    }

    @Override
    public Method getMethod() {
        return Method.POST;
    }

    @Override
    public LoginConfirmResponse parseResponse(final JSONObject response) throws SLResponseException {
        return new LoginConfirmResponse(response);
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
        return true;
    }

    /**
     * Puts the code under "stub". A JSONException is only logged, so the body may come back
     * without that key and is still sent.
     */
    private JSONObject createBody(final String username) {
        final JSONObject result = new JSONObject();
        try {
            result.put("stub", username);

        } catch (JSONException e) {
            Log.e(e);
        }
        return result;
    }
}
