/*
 * Reads a device-settings reply into a device id and two nested setting groups. The `SLResponse`
 * constructor sees the JSON first. Each key that is absent, or a null reply, leaves its field
 * null. JSON type errors are rethrown as `SLResponseParseException`, so callers handle one checked
 * error type.
 */
package ru.gardavex.backend.api.device.settings;

import org.json.JSONException;
import org.json.JSONObject;

import ru.gardavex.backend.api.SLResponse;
import ru.gardavex.backend.api.device.settings.model.RemoteStart;
import ru.gardavex.backend.api.device.settings.model.ShockSens;
import ru.gardavex.backend.api.exception.SLResponseException;
import ru.gardavex.backend.api.exception.SLResponseParseException;

public class GetSettingsResponse extends SLResponse {
    public static final String DEVICE_ID = "device_id";
    public static final String REMOTE_START = "remote_start";
    public static final String SHOCK_SENS = "shock_sens";
    private Long deviceId;
    private RemoteStart remoteStart;
    private ShockSens shockSens;

    public GetSettingsResponse(JSONObject result) throws SLResponseException {
        super(result);
        if (result != null) {
            try {
                // A key that is present but can't be read as the expected type throws
                // `JSONException`. The fields are set in order, so an error on a later key
                // abandons the whole object.
                this.deviceId = (result.has(DEVICE_ID)) ? Long.valueOf(result.getLong(DEVICE_ID)) : null;
                // The nested objects are parsed by the model constructors, which apply the same
                // rule: missing key means null.
                this.remoteStart = (result.has(REMOTE_START)) ? new RemoteStart(result.getJSONObject(REMOTE_START)) : null;
                this.shockSens = (result.has(SHOCK_SENS)) ? new ShockSens(result.getJSONObject(SHOCK_SENS)) : null;
            } catch (JSONException e) {
                throw new SLResponseParseException(e);
            }
        }
    }

    public Long getDeviceId() {
        return deviceId;
    }

    public RemoteStart getRemoteStart() {
        return remoteStart;
    }

    public ShockSens getShockSens() {
        return shockSens;
    }
}
