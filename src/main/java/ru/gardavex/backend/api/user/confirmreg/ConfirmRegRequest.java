/*
 * Builds the POST request that confirms a registration. The key goes into a JSON body once, at
 * construction, and the executor reads the fixed path, method and body through the SLRequest
 * getters. The reply is wrapped as a plain SLResponse; tags are not kept and priority is null.
 */
package ru.gardavex.backend.api.user.confirmreg;

import org.json.JSONException;
import org.json.JSONObject;

import ru.gardavex.backend.api.SLRequest;
import ru.gardavex.backend.api.SLResponse;
import ru.gardavex.backend.api.exception.SLResponseException;
import ru.gardavex.logger.Log;

/**
 * Подтверждение регистрации.
 */
@Deprecated
public class ConfirmRegRequest implements SLRequest<SLResponse> {

    private final static String PATH = "/json/user.reg_confirm";

    private final String key;

    /**
     * Stays zero until the caller sets it through setStartTime.
     */
    private long startTime;

    private final JSONObject body;

    public ConfirmRegRequest(String key) {
        this.key = key;
        this.body = createBody();
    }

    private JSONObject createBody() {
        final JSONObject result = new JSONObject();
        try {
            result.put("key", key);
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
