/*
 * Builds a lookup from event type id to EventDescription out of a JSON object whose numeric keys
 * each hold one description object.
 */
package ru.gardavex.backend.api.v2.auth.library.model;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventType {

    private Map<Integer,EventDescription> descriptions;

    public EventType(JSONObject result) throws JSONException, ParseException {
        if (result != null) {
            descriptions = new HashMap<>();

            // For an object with no keys, org.json returns null from names(), and the loop is then
            // skipped.
            JSONArray names = result.names();
            for (int i = 0; names != null && i < names.length(); i++) {
                String name = names.getString(i);

                // Keys that are not all digits are skipped, so "12" is kept while "-1" or "meta"
                // is ignored. A digit string beyond the int range, such as 99999999999, makes
                // Integer.valueOf throw NumberFormatException.
                if (isInteger(name)) {
                    Integer descriptionId = Integer.valueOf(name);
                    EventDescription eventDescription = new EventDescription(result.getJSONObject(name));
                    descriptions.put(descriptionId, eventDescription);
                }
            }
        }
    }

    private boolean isInteger(String name) {
        return name.matches("\\d+");
    }

    public Map<Integer, EventDescription> getDescriptions() {
        return descriptions;
    }
}
