/*
 * Immutable app event that carries a screen mode, NORMAL or FULL, fixed at construction.
 */
package ru.gardavex.app.event;

public class ScreenEvent implements AppEvent {

    private final ScreenMode mode;

    public ScreenEvent(ScreenMode mode) {
        this.mode = mode;
    }

    public ScreenMode getScreenMode() {
        return mode;
    }

    public enum ScreenMode {
        NORMAL, FULL
    }
}
