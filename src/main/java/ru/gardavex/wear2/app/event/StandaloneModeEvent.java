/*
 * AppEvent holding one boolean flag, set only in the constructor and read through isOn.
 */
package ru.gardavex.wear2.app.event;

public class StandaloneModeEvent implements AppEvent {

    private boolean on;

    public StandaloneModeEvent(boolean on) {
        this.on = on;
    }

    public boolean isOn() {
        return on;
    }
}
