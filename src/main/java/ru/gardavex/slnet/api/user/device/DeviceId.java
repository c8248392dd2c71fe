package ru.gardavex.slnet.api.user.device;

import com.google.gson.annotations.SerializedName;

/**
 * Names the device to remove from the user's list.
 */
public class DeviceId {

    @SerializedName("device_id")
    private Long deviceId;

    public DeviceId(Long deviceId) {
        this.deviceId = deviceId;
    }

    public Long getDeviceId() {
        return deviceId;
    }

    @Override
    public String toString() {
        return "DeviceId{deviceId=" + deviceId + '}';
    }
}
