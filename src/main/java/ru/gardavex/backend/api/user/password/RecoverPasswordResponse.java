/*
 * Extends the base response with the optional username field from the reply JSON.
 */
package ru.gardavex.backend.api.user.password;

import org.json.JSONObject;

import ru.gardavex.backend.api.SLResponse;
import ru.gardavex.backend.api.exception.SLResponseException;
import ru.gardavex.backend.api.exception.SLResponseParseException;

public class RecoverPasswordResponse extends SLResponse {

    private static final String USERNAME = "username";

    private String username;

    /**
     * The base constructor runs first; after it, a null reply leaves username null, and any
     * failure reading the field is rethrown as SLResponseParseException.
     */
    public RecoverPasswordResponse(JSONObject result) throws SLResponseException {
        super(result);

        if (result != null) {
            try {
                username = result.has(USERNAME) ? result.getString(USERNAME) : null;
            }  catch (Exception e) {
                throw new SLResponseParseException(e);
            }
        }
    }

    public String getUsername() {
        return username;
    }
}
