/*
 * Reads a device-info reply: the base SLResponse gets the raw JSON, then device_id and a
 * DeviceInfo are taken from the same top-level object. Any JSONException is turned into
 * SLResponseParseException.
 */
package ru.gardavex.backend.api.device.info;

import org.json.JSONException;
import org.json.JSONObject;

import ru.gardavex.backend.api.SLResponse;
import ru.gardavex.backend.api.device.info.model.DeviceInfo;
import ru.gardavex.backend.api.exception.SLResponseException;
import ru.gardavex.backend.api.exception.SLResponseParseException;

public class GetInfoResponse extends SLResponse {

    public static final String DEVICE_INFO = "device";

    public static final String DEVICE_ID = "device_id";

    private Long deviceId;
    private DeviceInfo info;


    public GetInfoResponse(final JSONObject result) throws SLResponseException {
        super(result);

        if (result != null) {
            try {
                deviceId = result.has(DEVICE_ID) ? result.getLong(DEVICE_ID) : null;
                // DeviceInfo is built only when the functions key is present, so a reply with a
                // name but no functions gives a null info.
                info = result.has(DeviceInfo.FUNCTIONS) ? new DeviceInfo(result) : null;
            } catch (JSONException e) {
                throw new SLResponseParseException(e);
            }
        }
    }

    public Long getDeviceId() {
        return deviceId;
    }

    public DeviceInfo getInfo() {
        return info;
    }
}
