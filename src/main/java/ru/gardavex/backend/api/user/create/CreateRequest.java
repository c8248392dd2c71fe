/*
 * Builds the POST request that creates a user. Username and password go into a JSON body built
 * once in the constructor, and the executor reads path, method and body through the SLRequest
 * getters. The server reply is wrapped as a plain SLResponse with no further parsing; tags are
 * discarded and priority is null.
 */
package ru.gardavex.backend.api.user.create;

import org.json.JSONException;
import org.json.JSONObject;

import ru.gardavex.backend.api.SLRequest;
import ru.gardavex.backend.api.SLResponse;
import ru.gardavex.backend.api.exception.SLResponseException;
import ru.gardavex.logger.Log;

/**
 * Создание пользователя.
 */
@Deprecated
public class CreateRequest implements SLRequest<SLResponse> {

    private final static String PATH = "/json/user.create";

    private final String username;

    private final String password;

    private long startTime;

    /**
     * Built once, and getBody returns this same instance on every call, so any change a caller
     * makes to it carries into later sends.
     */
    private final JSONObject body;

    public CreateRequest(String username, String password) {
        this.username = username;
        this.password = password;
        this.body = createBody();
    }

    private JSONObject createBody() {
        final JSONObject result = new JSONObject();
        try {
            result.put("username", username);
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
    public SLRequest.Method getMethod() {
        return SLRequest.Method.POST;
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
    public SLRequest.Priority getPriority() {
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
