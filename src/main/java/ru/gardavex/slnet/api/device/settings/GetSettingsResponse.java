/*
 * Holds a device settings reply: Gson fills the device identifier, the remote start block and the
 * shock sensor block from the JSON keys named by the constants, and the getters hand them back
 * unchanged. A key missing from the JSON leaves its field null.
 */
package ru.gardavex.slnet.api.device.settings;

import com.google.gson.annotations.SerializedName;

import ru.gardavex.slnet.api.SLResponse;

public class GetSettingsResponse extends SLResponse {
    /**
     * The key constants are public so other code can use the same JSON names that the annotations
     * below use.
     */
    public static final String DEVICE_ID = "device_id";
    public static final String REMOTE_START = "remote_start";
    public static final String SHOCK_SENS = "shock_sens";

    @SerializedName(DEVICE_ID)
    private Long deviceId;
    @SerializedName(REMOTE_START)
    private RemoteStart remoteStart;
    @SerializedName(SHOCK_SENS)
    private ShockSens shockSens;

    public GetSettingsResponse(final Long deviceId,
                               final RemoteStart remoteStart,
                               final ShockSens shockSens) {
        this.deviceId = deviceId;
        this.remoteStart = remoteStart;
        this.shockSens = shockSens;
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
