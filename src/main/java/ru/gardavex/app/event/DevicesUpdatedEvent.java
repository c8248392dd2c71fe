package ru.gardavex.app.event;

/**
 * Posted when devices have been updated
 */
public class DevicesUpdatedEvent implements AppEvent {

    /**
     * Carries no data; subscribers react to the event type alone.
     */
    public DevicesUpdatedEvent() {
        super();
    }
}
