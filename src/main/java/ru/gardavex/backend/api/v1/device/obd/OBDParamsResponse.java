/*
 * Reads a reply's obd_params value as a JSON object when the key is present. A value that is not
 * an object, including JSON null, raises a failure that is rethrown as a parse exception.
 */
package ru.gardavex.backend.api.v1.device.obd;

import org.json.JSONObject;

import ru.gardavex.backend.api.SLResponse;
import ru.gardavex.backend.api.exception.SLResponseException;
import ru.gardavex.backend.api.exception.SLResponseParseException;

public class OBDParamsResponse extends SLResponse {

    private static final String OBD_PARAMS = "obd_params";

    public OBDParamsResponse(JSONObject json) throws SLResponseException {
        super(json);

        if (json != null) {
            try {
                final JSONObject obdParams = json.has(OBD_PARAMS) ? json.getJSONObject(OBD_PARAMS) : null;

            } catch (Exception e) {
                throw new SLResponseParseException(e);
            }
        }
    }
}
