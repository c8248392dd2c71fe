/*
 * Reads the optional remote_start object of a reply into a `RemoteStart`. A null reply or a
 * missing key leaves it null. JSON type errors become `SLResponseParseException`.
 */
package ru.gardavex.backend.api.device.settings;

import org.json.JSONException;
import org.json.JSONObject;

import ru.gardavex.backend.api.SLResponse;
import ru.gardavex.backend.api.device.settings.model.RemoteStart;
import ru.gardavex.backend.api.exception.SLResponseException;
import ru.gardavex.backend.api.exception.SLResponseParseException;

public class RemoteSettingsResponse extends SLResponse {
    public static final String REMOTE_START = "remote_start";
    private RemoteStart remoteStart;

    public RemoteSettingsResponse(JSONObject result) throws SLResponseException {
        super(result);
        if (result != null) {
            try {
                // The nested parse keeps only the keys present. Its `JSONException` for a wrongly
                // typed value is caught below.
                this.remoteStart = (result.has(REMOTE_START)) ? new RemoteStart(result.getJSONObject(REMOTE_START)) : null;
            } catch (JSONException e) {
                throw new SLResponseParseException(e);
            }
        }
    }

    public RemoteStart getRemoteStart() {
        return remoteStart;
    }
}
