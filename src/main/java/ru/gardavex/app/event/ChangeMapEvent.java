/*
 * Immutable app event carrying one map value string to subscribers; toString includes the value
 * for logging.
 */
package ru.gardavex.app.event;

public class ChangeMapEvent implements AppEvent {
    private final String mapValue;

    public ChangeMapEvent(String mapValue) {
        this.mapValue = mapValue;
    }

    public String getMapValue() {
        return mapValue;
    }

    @Override
    public String toString() {
        return "ChangeMapEvent{" +
                "mapValue='" + mapValue + '\'' +
                '}';
    }
}
