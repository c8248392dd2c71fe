/*
 * Parses the events reply into a list of Event objects after the SLResponse base constructor has
 * processed the same JSON. Any failure while reading the array or one of its elements, including
 * an entry that is not an object, is rethrown as SLResponseParseException.
 */
package ru.gardavex.backend.api.v2.auth.events;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.gardavex.backend.api.SLResponse;
import ru.gardavex.backend.api.exception.SLResponseException;
import ru.gardavex.backend.api.exception.SLResponseParseException;
import ru.gardavex.backend.api.v2.auth.events.model.Event;

public class GetEventsResponse extends SLResponse {

    public static final String EVENTS = "events";

    private List<Event> events;

    public GetEventsResponse(JSONObject result) throws SLResponseException{
        super(result);

        if(result != null){
            try{
                events = parseEvents(result);
            }
            catch (Exception e){
                throw new SLResponseParseException(e);
            }
        }
    }

    private List<Event> parseEvents(JSONObject result) throws JSONException, ParseException {
        JSONArray jsonEvents = result.has(EVENTS)
                ? result.getJSONArray(EVENTS)
                : null;
        // Stays null when the events key is absent, and getEvents also returns null for a null
        // response. An empty array yields an empty list, so callers must tell these cases apart.
        List<Event> events = null;

        if (jsonEvents != null) {
            events = new ArrayList<>();
            for (int i = 0; i < jsonEvents.length(); i++) {
                Event event = new Event(jsonEvents.getJSONObject(i));
                events.add(event);
            }
        }

        return events;
    }

    public List<Event> getEvents() {
        return events;
    }
}
