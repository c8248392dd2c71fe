/*
 * Response with one device under the data key; getDevice returns null when that key is absent.
 */
package ru.gardavex.slnet.api.v2.device;

import com.google.gson.annotations.SerializedName;

import ru.gardavex.slnet.api.SLResponse;
import ru.gardavex.slnet.model.device.Device;

/**
 * One device in full.
 */
public class GetDeviceResult extends SLResponse {

    @SerializedName("data")
    private Device device;

    public GetDeviceResult(Device device) {
        this.device = device;
    }

    public Device getDevice() {
        return device;
    }

    @Override
    public String toString() {
        return "GetDeviceResult{device=" + device + '}';
    }
}
