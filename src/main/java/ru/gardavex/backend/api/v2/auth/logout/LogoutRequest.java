/*
 * Describes a logout call to a fixed path: a GET with no body at HIGH priority, whose reply is
 * wrapped in a plain SLResponse with no extra fields parsed. Tag and start time are plain holders
 * that the caller sets and reads back.
 */
package ru.gardavex.backend.api.v2.auth.logout;

import org.json.JSONObject;

import ru.gardavex.backend.api.SLRequest;
import ru.gardavex.backend.api.SLResponse;
import ru.gardavex.backend.api.exception.SLResponseException;

@Deprecated
public class LogoutRequest implements SLRequest<SLResponse> {

    private Object tag;
    private long startTime;

    @Override
    public boolean isStub() {
        return false;
    }

    @Override
    public Method getMethod() {
        return Method.GET;
    }

    @Override
    public String getPath() {
        return PATH;
    }

    @Override
    public SLResponse parseResponse(JSONObject jsonObject) throws SLResponseException {
        return new SLResponse(jsonObject);
    }

    /**
     * Null stands for no request body, matching the GET method.
     */
    @Override
    public JSONObject getBody() {
        return null;
    }

    @Override
    public Priority getPriority() {
        return Priority.HIGH;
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
    public void setStartTime(long time) {
        this.startTime = time;
    }

    @Override
    public long getStartTime() {
        return this.startTime;
    }

    /**
     * Read by getPath, so the path is defined in one place.
     */
    public static final String PATH = "/json/v2/auth.logout";
}
