/*
 * Turns an obd_errors JSON array into a list of OBDError objects, each built in order from one
 * array element. Any JSONException or ParseException from an element is wrapped as a parse
 * exception, so the response is either fully built or not created.
 */
package ru.gardavex.backend.api.v1.device.obd;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.gardavex.backend.api.SLResponse;
import ru.gardavex.backend.api.exception.SLResponseException;
import ru.gardavex.backend.api.exception.SLResponseParseException;
import ru.gardavex.backend.api.v1.device.obd.model.OBDError;

public class OBDErrorsResponse extends SLResponse {

    public static final String OBD_ERRORS = "obd_errors";

    private List<OBDError> errors;

    public OBDErrorsResponse(JSONObject json) throws SLResponseException {
        super(json);

        // With a null json the list stays null, whereas a json lacking obd_errors gives an empty
        // list.
        if (json != null) {
            try {
                errors = parseOBDErrors(json);
            } catch (Exception e) {
                throw new SLResponseParseException(e);
            }
        }
    }

    private List<OBDError> parseOBDErrors(JSONObject json) throws JSONException, ParseException {
        final JSONArray obdErrorsArray = json.has(OBD_ERRORS) ? json.getJSONArray(OBD_ERRORS) : null;
        List<OBDError> obdErrors;
        if (obdErrorsArray == null) {
            // This empty list is immutable, so callers cannot add to it.
            obdErrors = Collections.emptyList();
        } else {
            obdErrors = new ArrayList<>();
            for (int i = 0; i < obdErrorsArray.length(); i++) {
                OBDError obdError = new OBDError(obdErrorsArray.getJSONObject(i));
                obdErrors.add(obdError);
            }
        }
        return obdErrors;
    }

    public List<OBDError> getErrors() {
        return errors;
    }
}
