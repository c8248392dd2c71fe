/*
 * Parses the SLID reply: the SLResponse base handles the shared fields first, then the user id is
 * read if present.
 */
package ru.gardavex.backend.api.v2.auth.slid;

import org.json.JSONException;
import org.json.JSONObject;

import ru.gardavex.backend.api.SLResponse;
import ru.gardavex.backend.api.exception.SLResponseException;
import ru.gardavex.backend.api.exception.SLResponseParseException;

public class SLIDResponse extends SLResponse {

    private static final String USER_ID = "user_id";

    private Long userId;

    public SLIDResponse(JSONObject json) throws SLResponseException {
        super(json);

        String key = null;
        if (json != null) {
                try {
                    key = USER_ID;
                    // A missing user_id or a null json leaves userId null. A present value that
                    // cannot be read as a long is rethrown as SLResponseParseException.
                    userId = json.has(key) ? json.getLong(key) : null;
                } catch (JSONException e) {
                    throw new SLResponseParseException(e);
                }
            }
    }

    public Long getUserId() {
        return userId;
    }

}
