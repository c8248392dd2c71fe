/*
 * App event that carries a standalone on/off flag, set once by its constructor.
 */
package ru.gardavex.app.event;

public class StandaloneModeEvent implements AppEvent {

    private boolean on;

    public StandaloneModeEvent(boolean on) {
        this.on = on;
    }

    public boolean isOn() {
        return on;
    }
}
