/*
 * Builds the SLID sign-in call, a POST at IMMEDIATE priority whose body carries a token and the
 * device description. Its reply is parsed into SLIDResponse to pick up the user id. The body is
 * fixed at construction, either built from a token and AppData or taken as a ready JSON object,
 * and getBody returns that same object each time.
 */
package ru.gardavex.backend.api.v2.auth.slid;

import org.json.JSONException;
import org.json.JSONObject;

import ru.gardavex.backend.api.SLRequest;
import ru.gardavex.backend.api.exception.SLResponseException;
import ru.gardavex.backend.api.v2.auth.login.model.AppData;
import ru.gardavex.logger.Log;

public class SLIDRequest implements SLRequest<SLIDResponse> {

    public static final String PATH = "/json/v2/auth.slid";

    private final JSONObject body;

    private Object tag;
    private long startTime;

    /**
     * appData must not be null, since createBody calls its toJSON.
     */
    public SLIDRequest(String slidToken, AppData appData) {
        this.body = createBody(slidToken, appData);
    }

    /**
     * The object is kept by reference, so later changes the caller makes to it show up in what
     * getBody returns.
     */
    public SLIDRequest(JSONObject body) {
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
    public String getPath() {
        return PATH;
    }

    @Override
    public SLIDResponse parseResponse(JSONObject jsonObject) throws SLResponseException {
        return new SLIDResponse(jsonObject);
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
    public void setTag(Object tag) {
        this.tag = tag;
    }

    @Override
    public Object getTag() {
        return this.tag;
    }

    @Override
    public void setStartTime(long time) {
        this.startTime = time;
    }

    @Override
    public long getStartTime() {
        return startTime;
    }

    // Helper
    private JSONObject createBody(String slidToken, AppData appData) {

        final JSONObject json = new JSONObject();

        // The device data is nested as one object under the single key "app.data" rather than
        // flattened; a null token leaves slid_token out. A JSONException is logged and the partial
        // body is kept.
        try {
            json.put("slid_token", slidToken);
            json.put("app.data", appData.toJSON());
        } catch (JSONException e) {
            Log.e(e);
        }

        return json;
    }
}
