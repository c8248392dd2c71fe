/*
 * Parses the events array of an API response into Event objects, after the SLResponse base
 * constructor has processed the same JSON. Any failure while building the list, including one bad
 * entry, is rethrown as SLResponseParseException.
 */
package ru.gardavex.backend.api.device.events;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.gardavex.backend.api.SLResponse;
import ru.gardavex.backend.api.device.events.model.Event;
import ru.gardavex.backend.api.exception.SLResponseException;
import ru.gardavex.backend.api.exception.SLResponseParseException;

public class GetEventsResponse extends SLResponse {
	private List<Event> events;
	public static final String EVENTS = "events";


	public GetEventsResponse(JSONObject data) throws SLResponseException {
		super(data);
		// With null data, events stays null.
		if (data != null){
			try {
				this.events = parseEvents(data);
			} catch (Exception e){
				throw new SLResponseParseException(e);
			}
		}
	}

	private List<Event> parseEvents(JSONObject data) throws JSONException, ParseException {
		JSONArray jsonEvents = null;
		if (data.has(EVENTS)){
			jsonEvents = data.getJSONArray(EVENTS);
		}
		// result stays null when the events key is absent, so getEvents then returns null; an
		// empty array gives an empty list.
		List<Event> result = null;
		if (jsonEvents != null) {
			result = new ArrayList<Event>();

			for (int i = 0; i < jsonEvents.length(); i++) {
				Event event = new Event(jsonEvents.getJSONObject(i));
				result.add(event);
			}
		}
		return result;
	}

	public List<Event> getEvents() {
		return events;
	}
}
