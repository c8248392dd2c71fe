/*
 * Parses the login reply by letting the base constructor run first and then reading the user_id
 * field as a long.
 */
package ru.gardavex.backend.api.auth.login;

import org.json.JSONException;
import org.json.JSONObject;

import ru.gardavex.backend.api.SLResponse;
import ru.gardavex.backend.api.exception.SLResponseException;
import ru.gardavex.backend.api.exception.SLResponseParseException;

public class LoginResponse extends SLResponse {

    private static final String USER_ID = "user_id";

    private Long userId;


    public LoginResponse(JSONObject object) throws SLResponseException {
        super(object);
        if (object != null) {
            try {
                // A missing key leaves userId null, and a present but non-numeric value becomes
                // SLResponseParseException. A null object skips this step, so userId also stays
                // null.
                userId = object.has(USER_ID) ? object.getLong(USER_ID) : null;
            } catch (JSONException e) {
                throw new SLResponseParseException(e);
            }
        }
    }


    public Long getUserId() {
        return userId;
    }
}
