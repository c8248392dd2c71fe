/*
 * Reads the eventDescriptions array from the reply into EventDescription objects, after SLResponse
 * has processed the same JSON. Errors from reading the array or any element are rethrown as
 * SLResponseParseException, so one malformed entry fails the whole response.
 */
package ru.gardavex.backend.api.v2.auth.library;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.gardavex.backend.api.SLResponse;
import ru.gardavex.backend.api.exception.SLResponseException;
import ru.gardavex.backend.api.exception.SLResponseParseException;
import ru.gardavex.backend.api.v2.auth.library.model.EventDescription;

public class GetEventDescriptionResponse extends SLResponse {

    public static final String EVENT_DESCRIPTIONS = "eventDescriptions";

    private List<EventDescription> eventDescriptions;

    public GetEventDescriptionResponse(JSONObject result) throws SLResponseException{
        super(result);

        // A null reply leaves eventDescriptions null instead of throwing.
        if(result != null){
            try{
                eventDescriptions = parseEvents(result);
            }
            catch (Exception e){
                throw new SLResponseParseException(e);
            }
        }
    }

    /**
     * Returns null when the key is absent, an empty list for an empty array, and otherwise one
     * EventDescription per element in array order.
     */
    private List<EventDescription> parseEvents(JSONObject result) throws JSONException, ParseException {
        JSONArray jsonEvents = result.has(EVENT_DESCRIPTIONS)
                ? result.getJSONArray(EVENT_DESCRIPTIONS)
                : null;
        List<EventDescription> events = null;

        if (jsonEvents != null) {
            events = new ArrayList<>();
            for (int i = 0; i < jsonEvents.length(); i++) {
                EventDescription event = new EventDescription(jsonEvents.getJSONObject(i));
                events.add(event);
            }
        }

        return events;
    }

    public List<EventDescription> getEventDescriptions() {
        return eventDescriptions;
    }
}
