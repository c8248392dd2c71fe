/*
 * Reply body holding two device lists that Gson fills from the devices and shared_devices keys;
 * the shared list uses the DeviceBriefShared type.
 */
package ru.gardavex.slnet.api.user.device;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.gardavex.slnet.api.SLResponse;

public class GetDevicesResponse extends SLResponse {

    private static final String DEVICES = "devices";
    private static final String SHARED_DEVICES = "shared_devices";

    /**
     * Either list stays null when its key is missing from the JSON, so callers must check for null
     * before iterating.
     */
    @SerializedName(DEVICES)
    private List<DeviceBrief> deviceBriefs;

    @SerializedName(SHARED_DEVICES)
    private List<DeviceBriefShared> sharedDeviceBriefs;

    public void setDeviceBriefs(List<DeviceBrief> deviceBriefs) {
        this.deviceBriefs = deviceBriefs;
    }

    public List<DeviceBrief> getDeviceBriefs() {
        return deviceBriefs;
    }

    public List<DeviceBriefShared> getSharedDeviceBriefs() {
        return sharedDeviceBriefs;
    }

    public void setSharedDeviceBriefs(List<DeviceBriefShared> sharedDeviceBriefs) {
        this.sharedDeviceBriefs = sharedDeviceBriefs;
    }
}
