/*
 * App event wrapping one StateAdv from the deprecated device model; only the constructor sets the
 * field, and the getter and toString expose it unchanged.
 */
package ru.gardavex.app.event.device;

import ru.gardavex.app.event.AppEvent;
import ru.gardavex.slnet.model.devicedeprecated.StateAdv;

/**
 * Event carrying an advanced device state
 */
public class AdvDeviceStateEvent implements AppEvent {
    private StateAdv stateAdv;

    public AdvDeviceStateEvent(StateAdv stateAdv) {
        this.stateAdv = stateAdv;
    }

    public StateAdv getStateAdv() {
        return stateAdv;
    }

    @Override
    public String toString() {
        return "AdvDeviceStateEvent{" +
                "advancedDeviceState=" + stateAdv +
                '}';
    }
}
