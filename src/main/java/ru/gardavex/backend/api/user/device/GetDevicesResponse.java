/*
 * Wraps a device-list reply. After the SLResponse base takes the raw JSON, the constructor reads
 * the optional "devices" array into DeviceBrief objects. The static methods toList and toJSONArray
 * convert between that array and a list in either direction, and both map null to null, so a
 * missing array gives a null list rather than an empty one.
 */
package ru.gardavex.backend.api.user.device;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.gardavex.backend.api.SLResponse;
import ru.gardavex.backend.api.exception.SLResponseException;
import ru.gardavex.backend.api.exception.SLResponseParseException;
import ru.gardavex.backend.api.user.device.model.DeviceBrief;

public class GetDevicesResponse extends SLResponse {

    private final static String DEVICES = "devices";

    private List<DeviceBrief> deviceBriefs;

    public GetDevicesResponse(final JSONObject result) throws SLResponseException {
        super(result);
        // A null reply skips parsing and leaves the list null.
        if (result != null) {
            try {
                this.deviceBriefs = parseDeviceBriefs(result);
            } catch (Exception e) {
                throw new SLResponseParseException(e);
            }
        }
    }

    private List<DeviceBrief> parseDeviceBriefs(JSONObject result) throws JSONException {
        // If "devices" is present but is not an array, getJSONArray throws, and the constructor
        // reports a parse error.
        final JSONArray jsonDevices = result.has(DEVICES) ? result.getJSONArray(DEVICES) : null;
        return toList(jsonDevices);
    }

    public static List<DeviceBrief> toList(JSONArray jsonDevices) throws JSONException {
        final List<DeviceBrief> list;
        if (jsonDevices != null) {
            list = new ArrayList<DeviceBrief>();
            DeviceBrief device;
            for (int i = 0; i < jsonDevices.length(); i++) {
                device = new DeviceBrief(jsonDevices.getJSONObject(i));
                list.add(device);
            }
        } else {
            list = null;
        }
        return list;
    }

    public static JSONArray toJSONArray(List<DeviceBrief> deviceBriefs) {
        final JSONArray array;
        if (deviceBriefs == null) {
            array = null;
        } else {
            try {
                array = new JSONArray();
                for (DeviceBrief deviceBrief : deviceBriefs) {
                    array.put(deviceBrief.toJSON());
                }
            } catch (JSONException e) {
                // If one toJSON call fails, the whole array is discarded and null is returned
                // rather than a partial array.
                return null;
            }
        }
        return array;
    }

    public List<DeviceBrief> getDeviceBriefs() {
        return deviceBriefs;
    }
}
