/*
 * Parses the verification reply: the SLResponse base handles shared fields, then user_id is read
 * as a long and app_id as a string, each left null when absent.
 */
package ru.gardavex.backend.api.v2.auth.verify;

import org.json.JSONException;
import org.json.JSONObject;

import ru.gardavex.backend.api.SLResponse;
import ru.gardavex.backend.api.exception.SLResponseException;
import ru.gardavex.backend.api.exception.SLResponseParseException;

public class VerifyResponse extends SLResponse {

    private static final String USER_ID = "user_id";
    private static final String APP_ID = "app_id";

    private Long userId;
    private String appId;

    public VerifyResponse(JSONObject json) throws SLResponseException {
        super(json);

        String key = null;
        if (json != null) {
            // Keys are read in order, so a bad user_id stops parsing before app_id is read. Any
            // JSONException becomes SLResponseParseException, and a null json leaves both fields
            // null.
            try {
                key = USER_ID;
                userId = json.has(key) ? json.getLong(key) : null;

                key = APP_ID;
                appId = json.has(key) ? json.getString(key) : null;

            } catch (JSONException e) {
                throw new SLResponseParseException(e);
            }
        }
    }

    public Long getUserId() {
        return userId;
    }

    public String getAppId() {
        return appId;
    }
}
