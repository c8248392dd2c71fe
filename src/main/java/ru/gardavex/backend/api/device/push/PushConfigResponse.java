/*
 * Parses a push settings answer whose flags sit at the top level of the response object, next to
 * "code" and "codestring".
 */
package ru.gardavex.backend.api.device.push;

import org.json.JSONException;
import org.json.JSONObject;

import ru.gardavex.backend.api.SLResponse;
import ru.gardavex.backend.api.device.push.model.PushConfig;
import ru.gardavex.backend.api.exception.SLResponseException;
import ru.gardavex.backend.api.exception.SLResponseParseException;

public class PushConfigResponse extends SLResponse {

    private PushConfig pushConfig;

    public PushConfigResponse(JSONObject result) throws SLResponseException {
        super(result);

        if (result != null) {
            try {
                // These overwrite the inherited code fields after super(result) and leave each one
                // null when its key is absent. A value of the wrong type becomes
                // SLResponseParseException.
                code = result.has("code") ? result.getInt("code") : null;
                codeString = result.has("codestring") ? result.getString("codestring") : null;
                pushConfig = new PushConfig(result);
            }
            catch (JSONException e) {
                throw new SLResponseParseException(e);
            }
        }
    }

    public PushConfig getPushConfig() {
        return pushConfig;
    }
}
