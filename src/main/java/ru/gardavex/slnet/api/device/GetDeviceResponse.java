/*
 * A response carrying one device from the deprecated model, which Gson reads and writes under the
 * "device" key.
 */
package ru.gardavex.slnet.api.device;

import com.google.gson.annotations.SerializedName;

import ru.gardavex.slnet.api.SLResponse;
import ru.gardavex.slnet.model.devicedeprecated.Device;

public class GetDeviceResponse extends SLResponse {

    /**
     * Public, so other code can refer to the same JSON key.
     */
    public static final String DEVICE = "device";

    @SerializedName(DEVICE)
    private Device device;

    public GetDeviceResponse(Device device) {
        super();
        this.device = device;
    }

    public Device getDevice() {
        return device;
    }
}
