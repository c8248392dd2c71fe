package ru.gardavex.slnet.api.v1.device.obd;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The OBD value of the older API's model under the slnet package, read by Gson from obd_params
 * (same keys: val, ts).
 */
public class OBDErrors extends ru.gardavex.backend.api.v1.device.obd.model.OBDErrors {

    private OBDErrors() throws JSONException, ParseException {
        super((JSONObject) null);
    }
}
