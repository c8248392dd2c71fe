/*
 * Request that POSTs to /json/app.data a JSON body of eight strings describing the OS, app, phone,
 * network, theme, language and locale. The body is built once in the constructor and reused by
 * every getBody call. The response goes to the base SLResponse constructor, so a code other than
 * 200 or 205 becomes an exception and no other fields are read.
 */
package ru.gardavex.backend.api.app.data;

import org.json.JSONException;
import org.json.JSONObject;

import ru.gardavex.backend.api.SLRequest;
import ru.gardavex.backend.api.SLResponse;
import ru.gardavex.backend.api.exception.SLResponseException;
import ru.gardavex.logger.Log;

public class SendDataRequest implements SLRequest<SLResponse> {

    private static final String PATH = "/json/app.data";

    /**
     * Not final because the executor records it through setStartTime after construction.
     */
    private long startTime;
    private final String osType;
    private final String osVersion;
    private final String appVersion;
    private final String phoneModel;
    private final String networkType;
    private final String theme;
    private final String language;
    private final String locale;

    private final JSONObject body;

    public SendDataRequest(
            String osType,
            String osVersion,
            String appVersion,
            String phoneModel,
            String networkType,
            String theme,
            String language,
            String locale
    ) {
        this.osType = osType;
        this.osVersion = osVersion;
        this.appVersion = appVersion;
        this.phoneModel = phoneModel;
        this.networkType = networkType;
        this.theme = theme;
        this.language = language;
        this.locale = locale;
        // Must stay after the assignments above, because createBody reads those fields; calling it
        // earlier would write nulls.
        this.body = createBody();
    }

    /**
     * org.json drops a key whose value is null, so for example a null theme produces a body
     * without "theme" rather than a "theme" key holding null.
     */
    private JSONObject createBody() {
        JSONObject result = new JSONObject();
        try {
            result.put("os_type", osType);
            result.put("os_version", osVersion);
            result.put("app_version", appVersion);
            result.put("phone_model", phoneModel);
            result.put("network_type", networkType);
            result.put("theme", theme);
            result.put("language", language);
            result.put("locale", locale);
        } catch (JSONException e) {
            Log.e(e);
        }
        return result;
    }


    /**
     * Marks this as a real request rather than a stub.
     */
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

    /**
     * Delegates to the SLResponse constructor, so a 401, 403 or other non-success code throws here
     * while parsing.
     */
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
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public long getStartTime() {
        return startTime;
    }
}
