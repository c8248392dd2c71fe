/*
 * A response carrying a deprecated-model Position under "position". With no setter or constructor
 * argument, position is filled only through deserialization.
 */
package ru.gardavex.slnet.api.device.position;

import com.google.gson.annotations.SerializedName;

import ru.gardavex.slnet.api.SLResponse;
import ru.gardavex.slnet.model.devicedeprecated.Position;

public class GetPositionResponse extends SLResponse {

    private static final String DEVICE = "device";
    private static final String POSITION = "position";

    @SerializedName(POSITION)
    private Position position;

    public Position getPosition() {
        return position;
    }
}
