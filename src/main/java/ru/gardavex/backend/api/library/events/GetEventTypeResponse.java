/*
 * The JSON reply goes first to the SLResponse base, and the same object is then parsed into an
 * EventType. Any failure during that parsing is rethrown as SLResponseParseException.
 */
package ru.gardavex.backend.api.library.events;

import org.json.JSONObject;

import ru.gardavex.backend.api.SLResponse;
import ru.gardavex.backend.api.exception.SLResponseException;
import ru.gardavex.backend.api.exception.SLResponseParseException;
import ru.gardavex.backend.api.library.events.model.EventType;

public class GetEventTypeResponse extends SLResponse {
    private EventType eventType;

    public GetEventTypeResponse(JSONObject result) throws SLResponseException {
        super(result);
        // With a null reply, eventType stays null and getEventType returns null.
        if (result != null) {
            try {
                eventType = new EventType(result);
            } catch (Exception e) {
                throw new SLResponseParseException(e);
            }
        }
    }

    public EventType getEventType() {
        return eventType;
    }
}
