/*
 * A response pairing a device id with a deprecated-model Info. Both are fixed at construction and
 * can only be read afterwards.
 */
package ru.gardavex.slnet.api.device.info;

import ru.gardavex.slnet.api.SLResponse;
import ru.gardavex.slnet.model.devicedeprecated.Info;

public class GetInfoResponse extends SLResponse {

    public static final String DEVICE_INFO = "device";
    public static final String DEVICE_ID = "device_id";

    private Long deviceId;
    private Info info;

    public GetInfoResponse(Long deviceId, Info info) {
        super();
        this.deviceId = deviceId;
        this.info = info;
    }

    public Long getDeviceId() {
        return deviceId;
    }

    public Info getInfo() {
        return info;
    }
}
