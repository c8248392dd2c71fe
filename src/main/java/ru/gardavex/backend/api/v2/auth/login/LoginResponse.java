/*
 * Extracts the user id and app id from a login reply after SLResponse has processed it. Either
 * value is left null when its key is missing or when the reply is null.
 */
package ru.gardavex.backend.api.v2.auth.login;

import org.json.JSONException;
import org.json.JSONObject;

import ru.gardavex.backend.api.SLResponse;
import ru.gardavex.backend.api.exception.SLResponseException;
import ru.gardavex.backend.api.exception.SLResponseParseException;

public class LoginResponse extends SLResponse {

    private static final String USER_ID = "user_id";
    private static final String APP_ID = "app_id";

    private Long userId;
    private String appId;

    public LoginResponse(JSONObject object) throws SLResponseException {
        super(object);
        if (object != null) {
            try {
                // A user_id that cannot be read as a long throws JSONException, which is rethrown
                // as SLResponseParseException.
                userId = object.has(USER_ID) ? object.getLong(USER_ID) : null;
                appId = object.has(APP_ID) ? object.getString(APP_ID) : null;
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
