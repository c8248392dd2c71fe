/*
 * Reads the optional shock_sens object of a reply into a `ShockSens`. A null reply or a missing
 * key leaves it null. JSON type errors are rethrown as `SLResponseParseException`.
 */
package ru.gardavex.backend.api.device.settings;

import org.json.JSONException;
import org.json.JSONObject;

import ru.gardavex.backend.api.SLResponse;
import ru.gardavex.backend.api.device.settings.model.ShockSens;
import ru.gardavex.backend.api.exception.SLResponseException;
import ru.gardavex.backend.api.exception.SLResponseParseException;

public class SensorSettingsResponse extends SLResponse {
    public static final String SHOCK_SENS = "shock_sens";
    private ShockSens shockSens;

    public SensorSettingsResponse(JSONObject result) throws SLResponseException {
        super(result);
        if (result != null) {
            try {
                // Only the sensor keys actually present inside shock_sens are set; the others stay
                // null.
                this.shockSens = (result.has(SHOCK_SENS)) ? new ShockSens(result.getJSONObject(SHOCK_SENS)) : null;
            } catch (JSONException e) {
                throw new SLResponseParseException(e);
            }
        }
    }

    public ShockSens getShockSens() {
        return shockSens;
    }
}
