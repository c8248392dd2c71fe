/*
 * Gson reads the devices and shared_devices arrays into two lists. A key absent from the response
 * leaves its list null, not empty, so callers check before iterating.
 */
package ru.gardavex.slnet.api.user.userinfo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.gardavex.slnet.api.SLResponse;
import ru.gardavex.slnet.model.device.Device;
import ru.gardavex.slnet.model.device.SharedDevice;

/**
 * The user's own devices and the devices others share with the user.
 */
public class UserInfoResponse extends SLResponse {

    @SerializedName("devices")
    private List<Device> devices;

    @SerializedName("shared_devices")
    private List<SharedDevice> sharedDevices;

    public List<Device> getDevices() {
        return devices;
    }

    /**
     * The setters let a caller replace either list after parsing; the new list is stored as given.
     */
    public void setDevices(List<Device> devices) {
        this.devices = devices;
    }

    public List<SharedDevice> getSharedDevices() {
        return sharedDevices;
    }

    public void setSharedDevices(List<SharedDevice> sharedDevices) {
        this.sharedDevices = sharedDevices;
    }

    @Override
    public String toString() {
        return "UserInfoResponse{devices=" + devices + ", sharedDevices=" + sharedDevices + '}';
    }
}
