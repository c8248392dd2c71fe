package ru.gardavex.slnet.api.device.settings;

import ru.gardavex.slnet.api.SLResponse;

public class SensorSettingsResponse extends SLResponse {
    public static final String SHOCK_SENS = "shock_sens";

    private ShockSens shockSens;

    public SensorSettingsResponse(final ShockSens shockSens) {
        this.shockSens = shockSens;
    }

    public ShockSens getShockSens() {
        return shockSens;
    }
}
