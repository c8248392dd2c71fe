/*
 * Wraps the reply to a change-info POST: the base SLResponse receives the raw JSON first, then the
 * same object is read as a DeviceInfo. Any JSONException becomes SLResponseParseException, and a
 * null reply leaves info null.
 */
package ru.gardavex.backend.api.device.info;

import org.json.JSONException;
import org.json.JSONObject;

import ru.gardavex.backend.api.SLResponse;
import ru.gardavex.backend.api.device.info.model.DeviceInfo;
import ru.gardavex.backend.api.exception.SLResponseException;
import ru.gardavex.backend.api.exception.SLResponseParseException;

public class ChangeInfoResponse extends SLResponse {

    private DeviceInfo info;

    public ChangeInfoResponse(final JSONObject result) throws SLResponseException {
        super(result);

        if (result != null) {
            try {
                info = new DeviceInfo(result);
            } catch (JSONException e) {
                throw new SLResponseParseException(e);
            }
        }
    }

    public DeviceInfo getInfo() {
        return info;
    }
}
